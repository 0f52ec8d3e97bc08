package edu.umd.umiacs.armor.nmr.pre;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.func.MultivariateVectorFunction;
import edu.umd.umiacs.armor.math.optim.LevenbergMarquardtOptimizer;
import edu.umd.umiacs.armor.math.optim.OptimizationResultImpl;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;
import edu.umd.umiacs.armor.refinement.AbstractLinearEnsembleInput;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an EnsembleInput which takes the data from a PRE experiment and
 * either:
 * <ol>
 * <li>Solves for the probe positions from the data of the chains to which the
 * probes are attached.</li>
 * <li>Uses the primary structure info of each probe to locate the probes.</li>
 * </ol>
 * 
 * 
 */
public class PreEnsembleInput extends AbstractLinearEnsembleInput {
	
	/**
	 * Exactly one mode is populated. The chain constructor sets probeChainId and
	 * probePositionData. The primary-structure constructor sets primaryPositions. The other fields
	 * stay null.
	 */
	private final List<ExperimentalPreData> experimentalData;
	private final ArrayList<String> probeChainId;
	private final List<ExperimentalPreData> probePositionData;
	private final List<PrimaryStructure> primaryPositions;
	
	private static final long serialVersionUID = 2583490329069276069L;
	
	/**
	 * Constructor which takes a set of experimental data per probe and solves
	 * the probe positions from the data of the chain each probe is attached to.
	 * 
	 * @param experimentalData
	 *          the experimental data
	 * @param probeChainId
	 *          the chainid of the chain to which each probe is attached
	 * @throws PreDataException
	 *           declared for data errors
	 * @throws PreRuntimeException
	 *           thrown if there are not the same number of probes as data sets,
	 *           or if there is not enough data for each probe
	 */
	public PreEnsembleInput(List<ExperimentalPreData> experimentalData, List<String> probeChainId)
			throws PreDataException {
		super(true);
		
		primaryPositions = null;
		
		// Data sets and chain IDs are paired by index, so their order must match.
		if (experimentalData.size() != probeChainId.size()) {
			throw new PreRuntimeException("Number of data points must equal number of probe domain locations.");
		}
		
		this.probeChainId = new ArrayList<String>(probeChainId);
		probePositionData = new ArrayList<ExperimentalPreData>(experimentalData.size());
		int count = 0;
		for (ExperimentalPreData probeData : experimentalData) {
			// Create probe data for positions
			probePositionData.add(probeData.createFromChain(this.probeChainId.get(count)).createRigid());
			// Each probe needs at least three rigid data points on its own chain. Fewer fails
			// here, at construction, rather than later in predict().
			if (probePositionData.get(count).size() < 3) {
				throw new PreRuntimeException("Not enough data found for probe number " + count + ".");
			}
			count++;
		}
		
		// Remove data from the chain the probe is attached to
		this.experimentalData = new ArrayList<ExperimentalPreData>(experimentalData.size());
		count = 0;
		for (ExperimentalPreData probeData : experimentalData) {
			ArrayList<PreDatum> datumList = new ArrayList<PreDatum>();
			for (PreDatum datum : probeData) {
				// Data on the probe's own chain are dropped from the fitted set. They remain in
				// probePositionData, where they are used only to locate the probe.
				if (!datum.getAtom().getPrimaryInfo().getChainID().equals(this.probeChainId.get(count))) {
					datumList.add(datum);
				}
			}
			this.experimentalData.add(new ExperimentalPreData(datumList));
			count++;
		}
	}
	
	/**
	 * Constructor for probes whose positions are given by the atoms matching
	 * the primary structure info.
	 */
	public PreEnsembleInput(List<ExperimentalPreData> experimentalData, List<PrimaryStructure> primaryInfo,
			boolean nothing) throws PreDataException {
		// The unused boolean only separates this overload from the chain-ID constructor. Both List
		// parameters erase to the same types.
		super(true);
		
		probeChainId = null;
		probePositionData = null;
		
		// Kept as the caller's list, not a copy, so later changes by the caller show through.
		this.experimentalData = experimentalData;
		primaryPositions = new ArrayList<PrimaryStructure>(primaryInfo);
		
	}
	
	/**
	 * @return the experimental data in delta R2 format
	 */
	@Override
	public ExperimentalPreData getExperimentalData() {
		// Concatenates the probes in list order, the same order predict() appends its values, so
		// observed and predicted entries line up.
		ArrayList<PreDatum> fullList = new ArrayList<PreDatum>();
		for (ExperimentalPreData data : experimentalData) {
			for (PreDatum datum : data) {
				fullList.add(datum.createAsDeltaR2Type());
			}
		}
		return new ExperimentalPreData(fullList);
	}
	
	/**
	 * @return the experimental data as measured
	 */
	public ExperimentalPreData getOriginalExperimentalData() {
		ArrayList<PreDatum> fullList = new ArrayList<PreDatum>();
		for (ExperimentalPreData data : experimentalData) {
			for (PreDatum datum : data) {
				fullList.add(datum);
			}
		}
		return new ExperimentalPreData(fullList);
	}
	
	/**
	 * @param mol
	 *          the molecule under scrutiny
	 * @param data
	 *          the experimental data set
	 * @param pos
	 *          the position of the probe
	 * @return the optimized tau c value
	 */
	public double optimalTauC(Molecule mol, ExperimentalPreData data, final Point3d pos) throws AtomNotFoundException {
		
		// Fits only tau c, with the probe position held fixed. The start value is the first
		// datum's tau c, so data must hold at least one datum.
		double[] targetValues = data.values();
		double[] errors = data.errors();
		
		final PrePositionComputor computor = new PrePositionComputor(data, false, true);
		
		final ArrayList<Point3d> positions = computor.extractPositions(mol);
		
		MultivariateVectorFunction prePredictionFunction = new MultivariateVectorFunction() {
			@Override
			public final double[] value(final double x[]) throws IllegalArgumentException {
				
				// x has one element, the trial tau c. The atom positions are extracted once,
				// outside the function.
				return computor.predict(positions, pos, x[0]);
			}
		};
		
		double x0[] = new double[] { data.get(0).getTauC() };
		
		LevenbergMarquardtOptimizer optimizer = new LevenbergMarquardtOptimizer();
		// The fit is capped at 2000 evaluations.
		optimizer.setNumberEvaluations(2000);
		optimizer.setAbsPointDifference(1E-5);
		optimizer.setObservations(targetValues);
		optimizer.setErrors(errors);
		optimizer.setFiniteDifferenceFunction(prePredictionFunction);
		
		OptimizationResultImpl result = optimizer.optimize(x0);
		
		return result.getPoint()[0];
	}
	
	/**
	 * @return the predicted delta R2 values for all probes
	 */
	@Override
	public double[] predict(Molecule mol) throws AtomNotFoundException {
		
		// Accumulate predictions here
		ArrayList<Double> predictionList = new ArrayList<Double>();
		
		int probeCounter = 0;
		for (ExperimentalPreData data : experimentalData) {
			
			Point3d p = null;
			
			// The first atom in iteration order whose primary info is equal is used. No match
			// leaves p null.
			if (primaryPositions != null) {
				PrimaryStructure primary = primaryPositions.get(probeCounter);
				for (Atom atom : mol) {
					if (atom.getPrimaryInfo().equals(primary)) {
						p = atom.getPosition();
						break;
					}
				}
			} else {
				// Solve for the probe position from the data of its own chain
				ExperimentalPreData probeRigidData = probePositionData.get(probeCounter);
				PrePositionComputor computor = new PrePositionComputor(probeRigidData, false, false);
				p = computor.solvePosition(mol);
			}
			
			// Reached when no atom matched, or when solvePosition returned null.
			if (p == null) {
				throw new PreRuntimeException("Could not locate the position of a probe.");
			}
			
			// This uses the data with the probe's own chain removed.
			PrePositionComputor predictor = new PrePositionComputor(data, false);
			double[] prediction = predictor.predictDeltaR2(mol, p);
			for (double value : prediction) {
				predictionList.add(value);
			}
			
			probeCounter++;
		}
		
		// Need to convert to primitive arrays
		double[] prediction = new double[predictionList.size()];
		// probeCounter is reused here as the array index.
		probeCounter = 0;
		for (double value : predictionList) {
			prediction[probeCounter] = value;
			probeCounter++;
		}
		
		return prediction;
	}
	
}
