#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test},
# puts their classes on the class path (target/classes; test-scope AARs: target/test-aar-classes),
# runs aapt (v1) over the app's res/ plus every AAR's res/ and compiles the R classes.
# Usage: bash src/build/aar.sh   (from the project's base directory; maven runs it in generate-sources)
# Needs: aapt, android-framework-res (Debian), unzip (or python3), a JDK (javac).
set -euo pipefail
T=target
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aar.sh: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aar.sh: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DEST
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: no META-INF to leave out
  else python3 -m zipfile -e "$1" "$2"; fi
}

RES_ARGS=() ; PKGS=()
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/aapt $T/aapt
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-aar-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unz "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$dest"; done
    if [ $scope = main ]; then
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [[ " ${PKGS[*]-} " != *" $p "* ]] && PKGS+=("$p")
    fi
  done
done

rm -rf $T/generated-sources/aapt/*
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/aapt \
  -F $T/aapt/resources.ap_
# R classes: compiled here so that kotlinc finds them on the class path (target/classes)
find $T/generated-sources/aapt -name R.java > $T/aapt/r-sources.txt
javac -nowarn -encoding UTF-8 --release 8 -Xlint:-options -d $T/classes @$T/aapt/r-sources.txt
echo "aar.sh: linked res of $(( ${#RES_ARGS[@]} / 2 )) AARs; R classes for the app and ${#PKGS[@]} library packages"
