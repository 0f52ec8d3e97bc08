/*
 * GPU stand-in for the tests: these machines have no GPU, and GpuContext asks for one.
 * This small libOpenCL.so.1 sits in front of the machine's real OpenCL loader (its DT_NEEDED,
 * by absolute path): a request for GPU devices is answered with the CPU devices, and those
 * report CL_DEVICE_TYPE as GPU. Every other call goes to the real loader, where Debian's
 * pocl-opencl-icd runs the kernels on the CPU. Built by build.sh; found through LD_LIBRARY_PATH.
 */
#define _GNU_SOURCE
#define CL_TARGET_OPENCL_VERSION 120
#include <CL/cl.h>
#include <dlfcn.h>

CL_API_ENTRY cl_int CL_API_CALL clGetDeviceIDs(cl_platform_id platform, cl_device_type type,
		cl_uint num_entries, cl_device_id *devices, cl_uint *num_devices)
{
	cl_int (*real)(cl_platform_id, cl_device_type, cl_uint, cl_device_id *, cl_uint *) =
		dlsym(RTLD_NEXT, "clGetDeviceIDs");
	if (type & CL_DEVICE_TYPE_GPU)
		type = (type & ~CL_DEVICE_TYPE_GPU) | CL_DEVICE_TYPE_CPU;
	return real(platform, type, num_entries, devices, num_devices);
}

CL_API_ENTRY cl_int CL_API_CALL clGetDeviceInfo(cl_device_id device, cl_device_info name,
		size_t size, void *value, size_t *size_ret)
{
	cl_int (*real)(cl_device_id, cl_device_info, size_t, void *, size_t *) =
		dlsym(RTLD_NEXT, "clGetDeviceInfo");
	cl_int result = real(device, name, size, value, size_ret);
	if (result == CL_SUCCESS && name == CL_DEVICE_TYPE && value != NULL)
		*(cl_device_type *) value = CL_DEVICE_TYPE_GPU;
	return result;
}
