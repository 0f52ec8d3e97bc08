#!/usr/bin/env bash
# Builds the GPU stand-in libOpenCL.so.1 (see gpu_as_cpu.c) into stubs/opencl/build.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out="$here/build"
real=$(ldconfig -p | awk '/libOpenCL\.so\.1 / {print $NF; exit}')
[ -n "$real" ] || { echo "no OpenCL loader (apt-get install ocl-icd-libopencl1)" >&2; exit 1; }
mkdir -p "$out"
# An empty library whose soname is the real loader's path makes that path the stub's DT_NEEDED.
echo > "$out/empty.c"
gcc -shared -fPIC -o "$out/libreal.so" -Wl,-soname,"$real" "$out/empty.c"
gcc -shared -fPIC -O2 -o "$out/libOpenCL.so.1" -Wl,-soname,libOpenCL.so.1 "$here/gpu_as_cpu.c" \
	-Wl,--no-as-needed "$out/libreal.so" -ldl
