#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, puts their classes on the class paths
# (target/classes, test AARs in target/test-classes), makes R.java and the resource apk with
# Debian's aapt v1, and writes the settings Robolectric and the runs read.
set -euo pipefail
B=$(cd "${1:-.}" && pwd)
T=$B/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/res-ids/values"

res_dirs=(); packages=()
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    for lib in "$d"/libs/*.jar; do [ -e "$lib" ] && unzip -q -o "$lib" -d "$out"; done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor format= on android: attrs inside declare-styleable.
      find "$d/res" -path '*values*' -name '*.xml' -exec perl -pi -e \
        's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
         s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
         s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g' {} +
      res_dirs+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

# Every @+id of all resource folders, declared once, so forward @id references resolve.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$T/aar" --include='*.xml' 2>/dev/null \
    | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/res-ids/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$B/src/main/res" -S "$T/res-ids" "${res_dirs[@]}" \
  --custom-package com.fenredor.twodgoldprice --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$B/src/main/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenredor.twodgoldprice
EOF
# The app's placeholder host names (ServiceProvider, HomeFragment) point at this machine.
printf '127.0.0.1 api.example socket.example localhost\n' > "$T/hosts"
