#!/usr/bin/env bash
# Makes R (for the app's package and every R package that the sources import, plus each AAR's
# package) and the resource table from src/main/res and the resources of the unpacked AARs.
# Usage: scripts/aapt.sh <framework-res.apk> <own R packages, ':'-separated>
set -euo pipefail
framework=$1
packages=$2
out=target
args=()
for file in "$out"/aar-files/*.aar; do
    dir="$out/aars/$(basename "$file" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done
for aar in "$out"/aars/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        args+=(-S "$aar/res")
        package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages="$packages:$package"
    fi
done
# the app's assets (fonts) go into the table's package, where the AssetManager finds them
[ -d src/main/assets ] && args+=(-A src/main/assets)
mkdir -p "$out/generated-sources/r" "$out/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/aapt/resources.ap_" \
    --extra-packages "$packages"
# the classes.jar of each AAR joins the class path through target/classes
mkdir -p "$out/classes"
for jar in "$out"/aars/*/classes.jar "$out"/aars/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
done
exit 0
