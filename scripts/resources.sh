#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml). It unpacks the AARs that Maven copied to
# target/aars (their classes into target/classes, test-scope ones into target/test-classes),
# writes res/values/public.xml from the R$*.java files so that the resource ids keep their values,
# fetches the Quill editor for the assets from the npm registry, and links the app's resources with
# every AAR's through Debian's aapt (package aapt, with android-framework-res), which writes R for
# the app and for each library package.
set -euo pipefail

base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack <aar dir> <classes dir>
    local aar name dir
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        # an AAR that main code needs too goes to target/classes only
        [ "$1" != "$target/aars" ] && [ -e "$target/aars/$name.aar" ] && continue
        dir=$target/aar/$name
        if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -e "$2/.$name" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
            done
            # Debian's aapt rejects <id name="x"/> and a format on an android: attr in values
            # files, and an @id/x in a layout that no file declares with @+id/x
            if [ -d "$dir/res" ]; then
                find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
                find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
            fi
            touch "$dir/.done" "$2/.$name"
        fi
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/test-classes"

# The app's resources, with public.xml written from the R$*.java files
rm -rf "$target/res" && mkdir -p "$target/res"
cp -r "$base/src/main/res/." "$target/res/"
python3 "$base/scripts/public_xml.py" "$base/src/main/java/cn/sollelor/lgrj" "$target/res"

# The assets, with the Quill editor that the rich-text pages load, from the npm registry
rm -rf "$target/assets" && mkdir -p "$target/assets"
cp -r "$base/src/main/assets/." "$target/assets/"
quill=$target/npm/node_modules/quill/dist
if [ ! -e "$quill/quill.js" ]; then
    npm install --silent --no-save --no-audit --no-fund --prefix "$target/npm" quill@2.0.3
fi
cp "$quill/quill.js" "$quill/quill.snow.css" "$target/assets/rich_editor/"

sources=(-S "$target/res")
packages=()
for dir in "$target"/aar/*/; do
    name=$(basename "$dir")
    # test-scope AARs bring no resources that the app links
    [ -e "$target/aars/$name.aar" ] || continue
    if [ -d "$dir/res" ]; then sources+=(-S "$dir/res"); fi
    package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ]; then packages+=("$package"); fi
done

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${sources[@]}" \
    -A "$target/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I "$framework" \
    -J "$gen" \
    -F "$target/resources.ap_"

# Robolectric's binary resources: the linked APK and the manifest
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=cn.sollelor.lgrj
EOF
