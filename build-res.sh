#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes in target/classes, and builds R and the resources apk with
# Debian's aapt over src/main/res and the AARs' res/, for Robolectric's test_config.properties.
set -e
top=$(pwd)
out=$top/target
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
cd "$out/aar"
res=()
pkgs=()
for aar in *.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir "$d"
    (cd "$d" && jar xf "../$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$out/classes" && jar xf "$out/aar/$d/classes.jar"); fi
    if [ -d "$d/res" ]; then
        # aapt v1 does not know <id name=.../> in values
        find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_custom_package=com.zendelia.pindahinstok
android_merged_manifest=$top/src/main/AndroidManifest.xml
PROPS
