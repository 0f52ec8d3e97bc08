package edu.umd.umiacs.armor.math.convexhull;

/**
 * Node in a doubly linked list through prev and next. index holds the idx given at construction.
 */
class Vertex {
	ConvexHullPoint3d  pnt;
	int         index;
	Vertex      prev, next;
	Face        face;      // the face that is able to see this point.

	public Vertex() {
		pnt = new ConvexHullPoint3d();
	}

	public Vertex(double x, double y, double z, int idx) {
		pnt = new ConvexHullPoint3d(x, y, z);
		index = idx;
	}
}
