#!/usr/bin/env bash
# Build step run by maven-antrun-plugin: unpacks the AARs that the dependency plugin copied,
# puts their classes on the main and test class paths, and makes R and target/resources.ap_
# with Debian's aapt (the app's res first, then each AAR's).
set -euo pipefail
target=$1
framework=$2
unpacked="$target/aars/unpacked"
res_args=()
packages=()

# unpack DIR CLASSES_DIR: unzips each AAR under DIR and its classes.jar into CLASSES_DIR.
unpack() {
    mkdir -p "$2"
    while IFS= read -r aar; do
        dir="$unpacked/$(basename "$1")/$(basename "$aar" .aar)-$(echo "$aar" | cksum | cut -d' ' -f1)"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$2" && jar xf "$dir/classes.jar")
        if [ "$2" = "$target/classes" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done < <(find "$1" -name '*.aar' | sort)
}

[ -d "$target/aars/main" ] && unpack "$target/aars/main" "$target/classes"
[ -d "$target/aars/test" ] && unpack "$target/aars/test" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
