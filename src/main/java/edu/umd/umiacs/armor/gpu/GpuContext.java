/*
 * Builds one shared OpenCL context on the default platform's GPU device that getMaxFlopsDevice
 * picks, and hands it to callers. The first call to getCLContext creates it, and later calls reuse
 * it.
 */
package edu.umd.umiacs.armor.gpu;

import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

public class GpuContext {
	private final CLContext context;
	/**
	 * The singleton instance of the OpenCL context needed by the program
	 * instance.
	 */
	private static GpuContext programContext = null;
	
	public static CLContext getCLContext() throws GPUException { 
		if (programContext == null) {
			programContext = new GpuContext();
		}
		return programContext.context;
	}
	
	private GpuContext() throws GPUException {
		CLPlatform platform = CLPlatform.getDefault();
		// Throws when no GPU is listed, leaving the singleton null so a later call tries again.
		if (platform.listCLDevices(CLDevice.Type.GPU).length > 0) {
			context = CLContext.create(platform.getMaxFlopsDevice(CLDevice.Type.GPU));
		} else {
			throw new GPUException("No GPU device found.");
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			this.context.release();
		} finally {
			super.finalize();
		}
	}
}
