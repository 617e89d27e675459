#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar,
# their classes.jar into target/classes (androidx.test monitor's into target/test-classes), and makes
# R with Debian's aapt from res/ and each AAR's res/, for the app's package and every package whose R
# the code imports. Also writes Robolectric's test_config.properties for the packaged resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}; A=$T/aar
APP_PACKAGES=com.torviria.core:com.torviria.widget.dialog:com.torviria.widget.selection:com.torviria.widget.vclickdrawable:com.torviria.widget.components:com.vivo.animationhelper:com.vivo.springkit:com.torviria.widget.listitem:com.torviria.widget.button
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=$APP_PACKAGES
for aar in "$A"/*.aar; do
  n=$(basename "$aar" .aar) d=$A/x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # this aapt is old: it takes <item type="id"> but not <id>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
  fi
  dest=$T/classes; [ "$n" = monitor ] && dest=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  if [ -d "$d/res" ] && [ "$n" != monitor ]; then
    res+=(-S "$d/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
assets=(); [ -d assets ] && assets=(-A assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M AndroidManifest.xml -S res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/renmevex.ap_" --extra-packages "$pkgs"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.vivo.renmevex\n' \
  "$T/renmevex.ap_" "$PWD/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
