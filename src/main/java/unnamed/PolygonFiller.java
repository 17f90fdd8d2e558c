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

	private Projection transform;

	/**
	 * Rebuilds the spans from the given vertices, or from the tempo by pitch rectangle when none
	 * are given, then wraps them in a new ZoneSampler.
	 */
	public final void buildOutline(MapTransform control, int scale,
			boolean hole, boolean spanCheck, int[][] polygonVertices,
			boolean useBuffer)
	{
		spans.removeAllElements();

		boolean defaultPolygon = false;

		if (polygonVertices == null) {
			polygonVertices = new int[][] { { 0, 0 },
					{ control.getViewWidth(), 0 },
					{ control.getViewWidth(), control.getViewHeight() },
					{ 0, control.getViewHeight() } };

			defaultPolygon = true;
		}

		vertices = new int[polygonVertices.length][];
		for (int i = 0; i < polygonVertices.length; i++) {
			// Each vertex is passed through control.read; the array is stored as is, not copied.
			control.toWorld(polygonVertices[i], false);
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
	public PolygonFiller( Projection transform) {
		this.transform = transform;
		spans = new Vector();
		// Replaces the field initialiser with null rows, which buildOutline fills.
		vertices = new int[4][];
	}

	/**
	 * Subdivides the edge from (startX, startZ) to (endX, endZ) until both ends map to the
	 * same scaled point, then records that point in the span list. Each span
	 * is {row, minX, maxX}, kept sorted by row.
	 */
	private void scanSpans(int startX, int startZ, int endX, int endZ, int zoom,
			Vector spanList, int depth, boolean checkBlueprint, boolean checkSurface,
			boolean moveUp) 
	{

		// The first half is handled by recursion, so the recursion depth grows with the log of the
		// edge length.
		while (true) { // the second half of each split is handled by the loop

			transform.getTileSize(zoom);

			int scaledX = transform.tileRow(startX, zoom);
			int scaledZ = transform.tileColumn(startZ, zoom);
			int endScaledX = transform.tileRow(endX, zoom);
			int endScaledZ = transform.tileColumn(endZ, zoom);

			if (endScaledZ == scaledZ && endScaledX == scaledX) {
				int z = scaledZ;

				int index;
				for (index = 0; index < spanList.size(); index++) {
					int[] span;

					// Points on an existing row widen that row's min and max; otherwise a new row
					// is inserted where it keeps the list sorted.
					if ((span = (int[]) spanList.elementAt(index))[0] == z) {
						if (scaledX < span[1]) {
							span[1] = scaledX;
						}
						if (scaledX > span[2]) {
							span[2] = scaledX;
						}

						break;
					} else if (span[0] > z) {
						spanList
								.insertElementAt(new int[] { z, scaledX,
										scaledX }, index);

						break;
					}
				}

				if (index == spanList.size())
					spanList.addElement(new int[] { z, scaledX, scaledX });

				return;
			} else {
				// split the edge in half
				int midX = (startX + endX) >> 1;
				int midZ = (startZ + endZ) >> 1;
				// Rounded-up midpoints, so the two halves cover the edge without a gap; for 3 and
				// 6 the halves are 3 to 4 and 5 to 6.
				int midXUp = (startX + endX + 1) >> 1;
				int midZUp = (startZ + endZ + 1) >> 1;
				if (endX > startX) {
					if (endZ > startZ) {
						scanSpans(startX, startZ, midX, midZ, zoom, spanList,
								depth + 1, checkBlueprint, checkSurface, moveUp);
						depth++;
						startZ = midZUp;
						startX = midXUp;
					} else {
						scanSpans(startX, startZ, midX, midZUp, zoom, spanList,
								depth + 1, checkBlueprint, checkSurface, moveUp);
						depth++;
						startZ = midZ;
						startX = midXUp;
					}
				} else {
					if (endZ > startZ) {
						scanSpans(startX, startZ, midXUp, midZ, zoom, spanList,
								depth + 1, checkBlueprint, checkSurface, moveUp);
						depth++;
						startZ = midZUp;
						startX = midX;
					} else {
						scanSpans(startX, startZ, midXUp, midZUp, zoom, spanList,
								depth + 1, checkBlueprint, checkSurface, moveUp);
						depth++;
						startZ = midZ;
						startX = midX;
					}
				}
			}
		}
	}
}
