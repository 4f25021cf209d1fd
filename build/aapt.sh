#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes where javac and surefire see them,
# and makes the R classes and the resource package (target/resources.ap_) with Debian's aapt.
# stubs/res comes first, so its values win over src/main/res (the database URL of the stand-in server).
set -euo pipefail
t=target
res=(-S stubs/res -S src/main/res)
pkgs=()
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    case $aar in $t/aar/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    [ "$out" = $t/classes ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p $t/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
