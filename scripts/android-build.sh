#!/usr/bin/env bash
# Android half of the Maven build: unpacks each AAR that maven-dependency-plugin copied to
# target/aar (classes.jar and libs/*.jar into target/classes), runs Debian's aapt over the
# app's resources and every AAR's res/ to write R.java for each R package and the resource
# APK, and writes the config through which Robolectric finds that APK and the manifest.
set -euo pipefail

build=${1:-target}
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$build/aar-unpacked
gen=$build/generated-sources/r
mkdir -p "$unpacked" "$gen" "$build/classes" "$build/test-classes/com/android/tools"

# The app's own R packages: the manifest's package and every other R the sources and stand-ins import.
packages=(app app.common.base.ui com.bravinex.phone.audioplay shared.player.modules.audio lib.idscan.core
          ocr.sdk.idcard ocr.sdk.card ocr.idcard.core stat.collect com.hjq.bar)
res_dirs=(-S src/main/res)

for aar in "$build"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$build/classes"
        done
        # aapt 1 rejects <id name="x"/> in values files, a format on a framework attribute
        # (ConstraintLayout) and a layout's @id/x before its @+id/x (PictureSelector)
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    # The support design library is there for its classes only (SmartRefreshLayout's kernel
    # checks for its AppBarLayout); its attributes clash with Material's
    [ -d "$dir/res" ] && [ "${name#design-}" = "$name" ] && res_dirs+=(-S "$dir/res")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_dirs[@]}" "${assets[@]}" \
    -I "$framework" \
    -J "$gen" --custom-package com.bravinex.phone.elronor --extra-packages "$extra" \
    -F "$build/resources.ap_"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$build/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.bravinex.phone.elronor
EOF
