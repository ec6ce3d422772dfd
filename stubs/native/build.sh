#!/bin/bash
# Builds the JNI stand-ins of this folder for the machine it runs on (x86 or Arm):
# libtccsync.so (TccTeaEncryptDecrypt, FeedbackCryptor) and libdu.so (tool/ScanFile), into $1.
set -e
OUT=${1:-target/native}
JH=$JAVA_HOME
[ -f "$JH/include/jni.h" ] || JH=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
DIR=$(dirname "$0")
mkdir -p "$OUT"
for lib in tccsync du; do
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/lib$lib.so" "$DIR/$lib.c"
done
