#!/bin/bash
# Run by Maven before compiling: puts the classes of the AARs in target/aars on the class path
# (target/classes) and has aapt make R for the app and the libraries that read their own R at run time.
set -e
cd "$(dirname "$0")/target"
rm -rf aar res generated-sources/r && mkdir -p aar res classes generated-sources/r
res=() packages=()
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "aar/$name"
  [ -f "aar/$name/classes.jar" ] && unzip -q -o "aar/$name/classes.jar" -d classes
  case $name in recyclerview|glide|customview-poolingcontainer|work-runtime|core)
    cp -r "aar/$name/res" "res/$name"
    # Debian's framework-res has no android:lStar (core's color state lists)
    sed -i -e '/<attr name="android:lStar"/d' -e 's/ android:lStar="[^"]*"//' $(find "res/$name" -name '*.xml')
    res+=(-S "res/$name")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml"));;
  esac
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --non-constant-id --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J generated-sources/r -F resources.ap_
