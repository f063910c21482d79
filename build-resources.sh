#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that Maven copied into target/aars, puts their
# classes on the class paths, compiles the app's and their resources with Debian's aapt into R
# classes and target/resources.ap_, and points Robolectric at them.
set -euo pipefail
pkg=com.garrolin.janmashtamivideosongstatus
t=$PWD/target
res=(-S src/main/res)
packages=()

# unpack AAR-folder classes-folder: each AAR into target/aar/<name>, its jars into the classes.
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        d=$t/aar/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        if [ -d "$d/res" ]; then
            res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
        -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra" 2>&1); then
    echo "$out" >&2
    exit 1
fi

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
