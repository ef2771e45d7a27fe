#!/bin/sh
# Installs the engine stand-in's tools where solvelor.database.PlatformDescription looks for them
# on Linux: DIR/bin, with the stand-in jar and liboojava.so in DIR/lib. DIR is the argument, by default
# /usr/object/linux86_64. Build the stand-in first: mvn -f stubs/oojava/pom.xml package
set -e
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-/usr/object/linux86_64}
if [ ! -f "$here/target/oojava-standin.jar" ]; then
    echo "install.sh: build the stand-in first: mvn -f $here/pom.xml package" >&2
    exit 1
fi
mkdir -p "$dir/bin" "$dir/lib"
cp "$here/target/oojava-standin.jar" "$here/target/native/liboojava.so" "$dir/lib/"
cp "$here"/bin/* "$dir/bin/"
chmod +x "$dir"/bin/*
