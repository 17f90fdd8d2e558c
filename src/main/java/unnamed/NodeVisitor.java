/*
 * Callbacks receiving SessionSource nodes with pool ids, a range with a predicate id, or byte
 * pairs.
 */
package unnamed;

public interface NodeVisitor {
    void visitRange(SessionSource node, int poolId, int predicateId);

    void visitLeaf(SessionSource node, int poolId);

    void visitNode(SessionSource node, int poolId);

    void visitPair(byte key, byte value);
}
