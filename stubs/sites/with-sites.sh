#!/usr/bin/env bash
# Runs a command while the campus-sites stand-in (stubs/sites/CampusSites.java, a local HTTP/HTTPS proxy
# that plays the campus web sites for tests) is running, then stops it and exits with the command's status.
# Usage, from the project base dir: bash stubs/sites/with-sites.sh CMD ARGS...
# Env: SITES_PORT (default 18089), SITES_KEYSTORE (default target/sites/sites.p12, password changeit).
set -u
if [ $# -eq 0 ]; then echo "usage: bash stubs/sites/with-sites.sh CMD ARGS..." >&2; exit 2; fi
PORT="${SITES_PORT:-18089}"
KEYSTORE="${SITES_KEYSTORE:-target/sites/sites.p12}"
HERE="$(cd "$(dirname "$0")" && pwd)"
LOG=target/sites/server.log
mkdir -p target/sites "$(dirname "$KEYSTORE")"

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }

if [ ! -f "$KEYSTORE" ]; then
  keytool -genkeypair -alias sites -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=studentsite.gunadarma.ac.id -ext SAN=dns:studentsite.gunadarma.ac.id,dns:staffsite.gunadarma.ac.id \
    -storetype PKCS12 -keystore "$KEYSTORE" -storepass changeit -keypass changeit >/dev/null \
    || { echo "with-sites: could not create keystore $KEYSTORE" >&2; exit 1; }
fi
if port_open; then echo "with-sites: port $PORT is already in use" >&2; exit 1; fi

java "$HERE/CampusSites.java" "$PORT" "$KEYSTORE" changeit "$HERE/data" >"$LOG" 2>&1 &
PID=$!
stop() { kill "$PID" 2>/dev/null && wait "$PID" 2>/dev/null; }
CPID=
trap stop EXIT
trap '[ -n "$CPID" ] && kill -TERM "$CPID" 2>/dev/null; exit 130' INT
trap '[ -n "$CPID" ] && kill -TERM "$CPID" 2>/dev/null; exit 143' TERM

for _ in $(seq 1 150); do   # up to ~30 s (the source launcher compiles first)
  if ! kill -0 "$PID" 2>/dev/null; then
    echo "with-sites: server exited early, see $LOG:" >&2; tail -n 20 "$LOG" >&2; exit 1
  fi
  if port_open; then break; fi
  sleep 0.2
done
if ! port_open; then echo "with-sites: server did not open port $PORT within 30 s, see $LOG" >&2; exit 1; fi

# run the command in the background and wait, so INT/TERM are handled at once (stdin is kept)
"$@" <&0 &
CPID=$!
wait "$CPID"
exit $?
