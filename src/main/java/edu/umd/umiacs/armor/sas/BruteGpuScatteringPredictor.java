/*
 * Predicts a small-angle scattering profile by summing over all atom pairs on an OpenCL device.
 * The constructor compiles the kernel once from a classpath resource. computeProfile then uploads
 * the atom positions and walks the q values in blocks of two. For each block it uploads the q
 * values and form factors, runs the kernel, and sums the per-work-group partial results on the
 * host. The kernel object is shared state whose arguments are reset on every call, so
 * computeProfile, release and the table accessors synchronize on the instance. release frees only
 * the kernel and program; device buffers and the queue exist only within one computeProfile call.
 */
package edu.umd.umiacs.armor.sas;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import edu.umd.umiacs.armor.gpu.CLResource;
import edu.umd.umiacs.armor.gpu.GPUException;
import edu.umd.umiacs.armor.gpu.GpuContext;
import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class BruteGpuScatteringPredictor extends AbstractScatteringPredictor implements CLResource {

	private final CLContext context;
	private final CLDevice device;
	private FormFactorTable formFactorTable;
	private final CLKernel kernel;
	private final CLProgram program;
	private static final String debyeCLFileName = "debyeKernel.cl";
	private static final int NUM_LOCAL_Q = 2;
	private static final long serialVersionUID = -8229970202906762970L;

	public BruteGpuScatteringPredictor(FormFactorTable table) throws SasRuntimeException, GPUException {
		formFactorTable = table;
		context = GpuContext.getCLContext();
		device = context.getMaxFlopsDevice();
		// NUM_LOCAL_Q is passed as a preprocessor define, so the kernel's local arrays have the
		// same size that the host uses for q blocks and local buffers.
		String compilerOptions = "-cl-mad-enable -cl-fast-relaxed-math -cl-no-signed-zeros -cl-unsafe-math-optimizations -cl-finite-math-only -D NUM_LOCAL_Q="+NUM_LOCAL_Q;
		String functionName = "debyeFunctionMulti";
		try {
			// The source is read from opencl/debyeKernel.cl on the classpath. A missing resource,
			// or a null or IO failure while building, is wrapped in SasRuntimeException.
			InputStream  debyeKernelStream = BruteGpuScatteringPredictor.class
				.getClassLoader()
				.getResourceAsStream("opencl/" + debyeCLFileName);
		    if (debyeKernelStream == null) {
				throw new SasRuntimeException("Could not find OpenCL file " + debyeCLFileName+".");
			}
			program = context.createProgram(debyeKernelStream).build(compilerOptions);
		} catch (FileNotFoundException fileException) {
			throw new SasRuntimeException("Could not find OpenCL file " + debyeCLFileName+".",fileException);
		} catch (NullPointerException nullException) {
			throw new SasRuntimeException("Could not find OpenCL file " + debyeCLFileName+".",nullException);
		} catch (IOException ioException) {
			throw new SasRuntimeException("Could not read OpenCL file " + debyeCLFileName+".",ioException);
		}
		kernel = program.createCLKernel(functionName);
	}

	/**
	 * Returns null when the table has no q values, and a zero profile with time 0 for an empty
	 * molecule. Synchronized because kernel arguments are set on the shared kernel and must not
	 * interleave with another call.
	 */
	public synchronized ScatteringPrediction computeProfile(Molecule molecule) throws SasRuntimeException {

		if (getFormFactorTable().sizeQ() == 0) {
			// Nothing to do.
			return null;
		}

		// profile to return
		double[] Iq = new double[formFactorTable.sizeQ()];
		double[][] atomArray = molecule.getAtomPositionArray();
		double[] qValues = formFactorTable.getQArray();
		if (molecule.size() == 0) {
			return new ScatteringPrediction(new ScatteringProfile(qValues,Iq,null),0.0);
		}
		float[] floatAtomPositions = getFloatAtomPositions(atomArray);
		long startTime = System.currentTimeMillis();

		// set up the openCL kernel parameters
		int n = molecule.size();
		long maxGroupSize = kernel.getWorkGroupSize(device);
		long totalThreads = maxGroupSize*device.getMaxComputeUnits();
		// The work-group size is capped by the atom count, so a 10-atom molecule runs groups of
		// 10.
		long[] local_work_size = {Math.min(n,maxGroupSize)};
		long nearestSize = BasicMath.nearestMultiple(n,(int)local_work_size[0]);
		long[] global_work_size = {nearestSize};
		// Doubles the global size until it is at least twice the device's total threads, but stops
		// before it would reach n squared. Example: n = 1000, group size 256 and 8 compute units
		// give 2048 threads; if nearestMultiple gives 1024, the loop goes 1024, 2048, 4096, and
		// numberOfGroups is 4096/256 = 16.
		while (global_work_size[0] < totalThreads*2 && global_work_size[0]*2 < (long)n*n) {
			global_work_size[0] *= 2;
		}
		long numberOfGroups = global_work_size[0]/local_work_size[0];
		int qSize = 4;
		// With NUM_LOCAL_Q = 2 this gives 2, so q values are processed two at a time.
		qSize = Math.min(NUM_LOCAL_Q,qSize); // limit this to the size of the local arrays

		// buffers that will get used on the GPU/openCL device
		CLBuffer<FloatBuffer> atomPositionBuffer = null;
		CLBuffer<FloatBuffer> qValuesBuffer = null;
		CLBuffer<FloatBuffer> formFactorsBuffer = null;
		CLBuffer<FloatBuffer> outputBuffer = null;
		CLCommandQueue queue = null;


		if (numberOfGroups < 1) {
			throw new SasRuntimeException("numberOfGroups must be >=1.");
		}

		if (qSize < 1) {
			throw new SasRuntimeException("qSize must be >=1.");
		}

		// Check sanity of atom positions.
		for (int iter = 0; iter < floatAtomPositions.length; iter++)
			if (Float.isNaN(floatAtomPositions[iter]) || Float.isInfinite(floatAtomPositions[iter])) {
				throw new SasRuntimeException("Atom position cannot be infinite or NaN.");
			}

		try {
			queue = device.createCommandQueue();

			// atom positions (x_1, x_2, ..., x_n, y_1, y_2, ..., y_n, z_1, z_2, ..., z_n)
			atomPositionBuffer = context.createFloatBuffer(n*3, CLMemory.Mem.READ_ONLY, CLMemory.Mem.COPY_BUFFER);
			atomPositionBuffer.getBuffer().put(floatAtomPositions).rewind();
			// Positions are uploaded once and stay bound as argument 0 for every q block.
			kernel.setArg(0, atomPositionBuffer);
			queue.putWriteBuffer(atomPositionBuffer,true);

			// number atoms
			kernel.setArg(1, n);

			// Create and bind output buffer, then loop over q values in blocks of qSize and add up the results.
			outputBuffer = context.createFloatBuffer((int)(numberOfGroups*qSize), CLMemory.Mem.WRITE_ONLY);
			// The output holds one partial sum per work group per q in the block, in q-major
			// order. Its size uses the full block size, so a shorter last block leaves the tail
			// unused.
			kernel.setArg(5, outputBuffer);
			// Argument 6 is local memory of 4 bytes per float times three coordinates per work
			// item.
			kernel.setNullArg(6, (int)(4*local_work_size[0]*3));

			for (int qIndex = 0; qIndex < getFormFactorTable().sizeQ(); qIndex+=qSize) {
				// The last block may be shorter: with 5 q values, blocks start at 0, 2 and 4, and
				// the last has qSizeCurr = 1.
				int qSizeCurr = Math.min(qSize,getFormFactorTable().sizeQ() - qIndex);
				int qSizeLocal = Math.min(NUM_LOCAL_Q,qSizeCurr);
				// form factors for q values between molecule and solvent. column major, qsize x molsize
				float[] floatFormFactorArray = getFloatQFormFactorArray(molecule,qIndex,qSizeCurr);

				// Check sanity of form factors and qs.
				for (int newIter = 0; newIter < floatFormFactorArray.length; newIter++)
					if (Float.isNaN(floatFormFactorArray[newIter]) || Float.isInfinite(floatFormFactorArray[newIter])) {
						throw new SasRuntimeException("Form factors cannot be infinite or NaN.");
					}
				float[] floatQValues = new float[qSizeCurr];
				for (int qIter = 0; qIter < qSizeCurr; qIter++) {
					floatQValues[qIter]=(float)getFormFactorTable().getQ(qIndex+qIter);
				}
				for (int newIter = 0; newIter < floatQValues.length; newIter++)
					if (Float.isNaN(floatQValues[newIter]) || Float.isInfinite(floatQValues[newIter])) {
						throw new SasRuntimeException("Q cannot be infinite or NaN.");
					}

				// store Q values in device memory
				qValuesBuffer = context.createFloatBuffer(qSizeCurr, CLMemory.Mem.READ_ONLY, CLMemory.Mem.COPY_BUFFER);
				qValuesBuffer.getBuffer().put(floatQValues).rewind();
				// Q values and form factors are rebound for each block, while arguments 0, 1, 5
				// and 6 stay as they were set before the loop.
				kernel.setArg(2, qValuesBuffer);
				queue.putWriteBuffer(qValuesBuffer,true);

				// store form factors in device memory
				kernel.setArg(3, qSizeCurr);
				formFactorsBuffer = context.createFloatBuffer(n * qSizeCurr, CLMemory.Mem.READ_ONLY, CLMemory.Mem.COPY_BUFFER);
				formFactorsBuffer.getBuffer().put(floatFormFactorArray).rewind();
				kernel.setArg(4, formFactorsBuffer);
				queue.putWriteBuffer(formFactorsBuffer,true);
				// initialize the local buffers to null
				kernel.setNullArg(7, (int)(4*local_work_size[0]*qSizeLocal));
				kernel.setNullArg(8, (int)(4*local_work_size[0]*qSizeLocal));

				// compute the results in blocks, sum the intermediates at the end
				queue.put1DRangeKernel(kernel,0,global_work_size[0],local_work_size[0]);
				// flush and finish block until the kernel completes, so the read that follows sees
				// this block's results.
				queue.flush();
				queue.finish();
				try {
					reduceBuffer(queue,outputBuffer,(int)numberOfGroups,Iq,qIndex,qSizeCurr);
				} catch (GPUException e) {
					throw new SasRuntimeException(e);
				}
				// Per-block buffers are released here because new ones are created on the next
				// pass; the finally block checks isReleased, so they are not released twice.
				qValuesBuffer.release();
				formFactorsBuffer.release();
			}
		} finally { // release the device resources
			// Runs on both normal exit and exceptions and frees whatever was created; the kernel
			// and program remain for later calls.
			if (qValuesBuffer != null && !qValuesBuffer.isReleased()) qValuesBuffer.release();
			if (formFactorsBuffer != null && !formFactorsBuffer.isReleased()) formFactorsBuffer.release();
			if (outputBuffer != null && !outputBuffer.isReleased()) outputBuffer.release();
			if (atomPositionBuffer != null && !atomPositionBuffer.isReleased()) atomPositionBuffer.release();
			if (queue != null && !queue.isReleased()) queue.release();
		}

		long endTime = System.currentTimeMillis();
		// Time in seconds, covering device setup, all blocks and the host reduction.
		double lastProfileComputeTime = (endTime - startTime)/1000.0;
		return new ScatteringPrediction(new ScatteringProfile(qValues,Iq,null),lastProfileComputeTime);
	}

	public ScatteringPrediction computeProfile(Molecule m1, Molecule m2) throws SasRuntimeException {
		throw new UnsupportedOperationException("Computation of scatting between to molecules not supproted yet.");
	}

	/**
	 * Calls computeProfile on each molecule in list order, giving one entry per molecule, with
	 * null where the table has no q values.
	 */
	public ArrayList<ScatteringPrediction> computeProfiles(List<? extends Molecule> molecules) throws SasRuntimeException {
		ArrayList<ScatteringPrediction> profiles = new ArrayList<ScatteringPrediction>(molecules.size());
		for (Molecule mol : molecules) {
			profiles.add(computeProfile(mol));
		}
		return profiles;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} finally {
			super.finalize();
		}
	}

	public double getErrorBound() {
		// there is no error associated with this computation
		return 0.0;
	}

	/**
	 * Converts to float in planar layout: all x, then all y, then all z, so 2 atoms give x0, x1,
	 * y0, y1, z0, z1.
	 */
	private float[] getFloatAtomPositions(double[][] atomPositions) {
		float[] floatAtomPositions = new float[atomPositions.length*3];
		int numberAtoms = atomPositions.length;
		for (int atomIter = 0; atomIter < numberAtoms; atomIter++) {
			floatAtomPositions[0*numberAtoms+atomIter] = (float)atomPositions[atomIter][0];
			floatAtomPositions[1*numberAtoms+atomIter] = (float)atomPositions[atomIter][1];
			floatAtomPositions[2*numberAtoms+atomIter] = (float)atomPositions[atomIter][2];
		}
		return floatAtomPositions;
	}

	/**
	 * Builds form factors for numQ q values starting at qIndex, in q-major order at qIter*molSize
	 * + atom. With 3 atoms and a block of 2, the second q's values sit at indices 3 to 5.
	 * Exceptions from getFormFactor propagate.
	 */
	private float[] getFloatQFormFactorArray(Molecule molecule, int qIndex, int numQ) {
		int molSize = molecule.size();
		float[] formFactorArray = new float[molSize*numQ];
		for (int qIter = 0; qIter < numQ; qIter++) {
			for (int iter = 0; iter < molSize; iter++) {
				formFactorArray[qIter*molSize+iter] =
					(float)formFactorTable.getFormFactor(molecule, iter, qIndex+qIter);
			}
		}
		return formFactorArray;
	}

	public synchronized FormFactorTable getFormFactorTable() {
		return formFactorTable;
	}

	public synchronized boolean isReleased() {
		return kernel.isReleased();
	}

	/**
	 * Does a blocking read of the partial sums, then for each q in the block adds numberGroups
	 * floats in double precision. With 16 groups, q 1 of the block uses entries 16 to 31. Each Iq
	 * slot is zeroed first, so it is overwritten rather than accumulated.
	 */
	private void reduceBuffer(CLCommandQueue queue, CLBuffer<FloatBuffer> sharedBuffer, int numberGroups, double[] Iq, int qIndex, int qSize) throws GPUException {
		float[] IqBuffer = new float[numberGroups*qSize];
		queue.putReadBuffer(sharedBuffer, true);
		queue.finish();
		sharedBuffer.getBuffer().get(IqBuffer, 0, numberGroups*qSize).rewind();
		for (int qIter = 0; qIter < qSize; qIter++) {
			Iq[qIndex+qIter] = 0;
			final int offset = qIter * numberGroups;
			for (int iter = 0; iter < numberGroups; iter++) {
				Iq[qIndex+qIter] += IqBuffer[offset+iter];
			}
		}
	}

	public synchronized void release() {
		if (!kernel.isReleased()) {
			kernel.release();
		}
		if (!program.isReleased()) {
			program.release();
		}
	}

	/**
	 * Synchronized with computeProfile, so a new table takes effect only between profile
	 * computations.
	 */
	public synchronized void setFormFactorTable(FormFactorTable formFactorTable) {
		this.formFactorTable = formFactorTable;
	}


}
