/*
 * Debye intensity I(q) = sum_i sum_j f_i(q) f_j(q) sin(q r_ij)/(q r_ij) over all ordered atom
 * pairs, for a block of qSize <= NUM_LOCAL_Q values. Positions are all x, then y, then z; form
 * factors are at [k*n + atom]. Each work group writes its partial sum for q k at
 * [k*numberOfGroups + group]; the host adds them up. The global size may exceed n.
 */
__kernel void debyeFunctionMulti(__global const float *positions, const int n, __global const float *q,
		const int qSize, __global const float *formFactors, __global float *output, __local float *tile,
		__local float *tileFactors, __local float *sums)
{
	const int lid = get_local_id(0);
	const int L = get_local_size(0);
	float acc[NUM_LOCAL_Q];
	for (int k = 0; k < NUM_LOCAL_Q; k++)
		acc[k] = 0.0f;
	/* every work item of a group runs the same iterations, so the barriers are reached by all */
	for (int base = get_group_id(0) * L; base < n; base += get_global_size(0)) {
		const int i = base + lid;
		float xi = 0.0f, yi = 0.0f, zi = 0.0f;
		if (i < n) {
			xi = positions[i];
			yi = positions[n + i];
			zi = positions[2 * n + i];
		}
		for (int start = 0; start < n; start += L) {
			const int j = start + lid;
			barrier(CLK_LOCAL_MEM_FENCE);
			if (j < n) {
				tile[lid] = positions[j];
				tile[L + lid] = positions[n + j];
				tile[2 * L + lid] = positions[2 * n + j];
				for (int k = 0; k < qSize; k++)
					tileFactors[k * L + lid] = formFactors[k * n + j];
			}
			barrier(CLK_LOCAL_MEM_FENCE);
			if (i < n) {
				const int count = min(L, n - start);
				for (int t = 0; t < count; t++) {
					const float dx = xi - tile[t];
					const float dy = yi - tile[L + t];
					const float dz = zi - tile[2 * L + t];
					const float r = sqrt(dx * dx + dy * dy + dz * dz);
					for (int k = 0; k < qSize; k++) {
						const float x = q[k] * r;
						const float sinc = x < 1e-6f ? 1.0f : sin(x) / x;
						acc[k] += formFactors[k * n + i] * tileFactors[k * L + t] * sinc;
					}
				}
			}
		}
	}
	for (int k = 0; k < qSize; k++)
		sums[k * L + lid] = acc[k];
	barrier(CLK_LOCAL_MEM_FENCE);
	if (lid == 0) {
		for (int k = 0; k < qSize; k++) {
			float total = 0.0f;
			for (int t = 0; t < L; t++)
				total += sums[k * L + t];
			output[k * get_num_groups(0) + get_group_id(0)] = total;
		}
	}
}
