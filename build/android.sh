#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): unpacks the AAR libraries into the class
# folder, packs the bundled content into the carabc.zip asset, and runs Debian's aapt once for the R
# classes of the app and of every library and for the resource APK that Robolectric loads.
set -euo pipefail
target=$1 pkg=$2 frameworkRes=$3
root=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes gen=$target/generated-sources/r assets=$target/assets
rm -rf "$target/aar-unpacked" "$gen" "$assets" "$target/content"
mkdir -p "$classes" "$gen" "$assets" "$target/robolectric/com/android/tools"

packages=() resDirs=()
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
        # aapt v1 does not read some forms that newer tools write into the AARs
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        resDirs+=(-S "$dir/res")
    fi
done

# the content archive (Constants.getZipFile): root files, Assets.zip and Module.zip
if [ -d "$root/src/main/assets" ]; then cp -r "$root/src/main/assets/." "$assets/"; fi
content=$root/src/main/content packed=$target/content
mkdir -p "$packed"
(cd "$content" && jar cfM "$packed/Assets.zip" Assets && jar cfM "$packed/Module.zip" Module && cp ./*.json "$packed/")
(cd "$packed" && jar cfM "$assets/carabc.zip" ./*.json Assets.zip Module.zip)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resDirs[@]}" -A "$assets" \
    -I "$frameworkRes" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/robolectric/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
CONFIG
