#!/bin/bash
# $1 = the AARs (':'-separated). Puts their classes into target/classes and links app + AAR
# resources with aapt into target/app.ap_ + target/gen/**/R.java.
set -e
t=target; rm -rf $t/aar $t/gen; mkdir -p $t/aar $t/classes $t/gen
s=() p= n=0
for a in ${1//:/ }; do
  d=$t/aar/$((n++)); unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && s+=(-S $d/res)
  p+=:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${s[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/gen --extra-packages ${p#:} -F $t/app.ap_
