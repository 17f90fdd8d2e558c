package unnamed;

import java.util.Vector;

/**
 * Converts a polygon outline into horizontal spans at a given scale.
 */
public final class PolygonFiller {

	/**
	 * Sized to each polygon in buildOutline.
	 */
	private int[][] vertices = new int[4][2];

	private int[][] verticescopy = new int[4][2];

	public ZoneSampler result;

	private Vector spans;

	private ScreenMetrics transform;

	/**
	 * Rebuilds the spans from the given vertices, or from the tempo by pitch rectangle when none
	 * are given, then wraps them in a new ZoneSampler.
	 */
	public final void buildOutline(SequenceControl control, int scale,
			boolean hole, boolean spanCheck, int[][] polygonVertices,
			boolean useBuffer)
	{
		spans.removeAllElements();

		boolean defaultPolygon = false;

		if (polygonVertices == null) {
			polygonVertices = new int[][] { { 0, 0 },
					{ control.getTempo(), 0 },
					{ control.getTempo(), control.getPitch() },
					{ 0, control.getPitch() } };

			defaultPolygon = true;
		}

		vertices = new int[polygonVertices.length][];
		for (int i = 0; i < polygonVertices.length; i++) {
			// Each vertex is passed through control.read; the array is stored as is, not copied.
			control.read(polygonVertices[i], false);
			vertices[i] = polygonVertices[i];
		}

		if (defaultPolygon) {
			for (int i = 0; i < polygonVertices.length; i++) {
				verticescopy[i][0] = vertices[i][0];
				verticescopy[i][1] = vertices[i][1];
			}
		}

		// One edge per vertex.
		for (int i = 0; i < vertices.length; i++) {
			int x1 = vertices[i][0];
			int z1 = vertices[i][1];

			// the last edge closes the polygon back to the first vertex
			int x2;
			int z2;
			if (i == vertices.length - 1) {
				x2 = vertices[0][0];
				z2 = vertices[0][1];
			} else {
				x2 = vertices[i + 1][0];
				z2 = vertices[i + 1][1];
			}

			scanSpans(x1, z1, x2, z2, scale, spans, 0, false, true,
					true);
		}

		result = new ZoneSampler(spans, transform, scale);
	}

	/**
	 * Computes the outcode of a point against a rectangle.
	 * 
	 * @return 8 if x is left of the rectangle, 4 if right of it, 2 if z is
	 *         above it, 1 if below it, or-ed together
	 */
	public static int outcode(int x, int z, int left, int top, int right,
			int bottom) {
		// For example, a point left of and above the rectangle gives 8|2 = 10.
		return (x < left ? 8 : 0) | (x > right ? 4 : 0) | (z < top ? 2 : 0)
				| (z > bottom ? 1 : 0);
	}

	/**
	 * Constructor
	 * 
	 * @param transform
	 *            Converts points to scaled coordinates
	 */
	public PolygonFiller( ScreenMetrics transform) {
		this.transform = transform;
		spans = new Vector();
		// Replaces the field initialiser with null rows, which buildOutline fills.
		vertices = new int[4][];
	}

	/**
	 * Subdivides the edge from (s, w) to (s2, w2) until both ends map to the
	 * same scaled point, then records that point in the span list. Each span
	 * is {row, minX, maxX}, kept sorted by row.
	 */
	private void scanSpans(int s, int w, int s2, int w2, int depth,
			Vector spans2, int depth2, boolean checkBlueprint, boolean checkSurface,
			boolean moveUp) 
	{

		// The first half is handled by recursion, so the recursion depth grows with the log of the
		// edge length.
		while (true) { // the second half of each split is handled by the loop

			transform.getScale(depth);

			int originalScaledX = transform.getAdvance(s, depth);
			int scaledZ = transform.getKerning(w, depth);
			int lastScaledX = transform.getAdvance(s2, depth);
			int lastScaledZ = transform.getKerning(w2, depth);

			if (lastScaledZ == scaledZ && lastScaledX == originalScaledX) {
				int originalX = originalScaledX;

				int z = scaledZ;

				int index;
				for (index = 0; index < spans2.size(); index++) {
					int[] tempSpan;

					// Points on an existing row widen that row's min and max; otherwise a new row
					// is inserted where it keeps the list sorted.
					if ((tempSpan = (int[]) spans2.elementAt(index))[0] == z) {
						if (originalX < tempSpan[1]) {
							tempSpan[1] = originalX;
						}
						if (originalX > tempSpan[2]) {
							tempSpan[2] = originalX;
						}

						break;
					} else if (tempSpan[0] > z) {
						spans2
								.insertElementAt(new int[] { z, originalX,
										originalX }, index);

						break;
					}
				}

				if (index == spans2.size())
					spans2.addElement(new int[] { z, originalX, originalX });

				return;
			} else {
				// split the edge in half
				int midScaledX = (s + s2) >> 1;
				int midScaledZ = (w + w2) >> 1;
				// Rounded-up midpoints, so the two halves cover the edge without a gap; for 3 and
				// 6 the halves are 3 to 4 and 5 to 6.
				int last = (s + s2 + 1) >> 1;
				int lastWorldZ = (w + w2 + 1) >> 1;
				if (s2 > s) {
					if (w2 > w) {
						scanSpans(s, w, midScaledX, midScaledZ, depth, spans2,
								depth2 + 1, checkBlueprint, checkSurface, moveUp);
						depth2++;
						w = lastWorldZ;
						s = last;
					} else {
						scanSpans(s, w, midScaledX, lastWorldZ, depth, spans2,
								depth2 + 1, checkBlueprint, checkSurface, moveUp);
						depth2++;
						w = midScaledZ;
						s = last;
					}
				} else {
					if (w2 > w) {
						scanSpans(s, w, last, midScaledZ, depth, spans2,
								depth2 + 1, checkBlueprint, checkSurface, moveUp);
						depth2++;
						w = lastWorldZ;
						s = midScaledX;
					} else {
						scanSpans(s, w, last, lastWorldZ, depth, spans2,
								depth2 + 1, checkBlueprint, checkSurface, moveUp);
						depth2++;
						w = midScaledZ;
						s = midScaledX;
					}
				}
			}
		}
	}
}
