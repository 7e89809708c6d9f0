/*
 * Three-way merge by equality alone: if both sides agree, or one side still matches the ancestor,
 * that decides the result; otherwise the conflict setting picks a side.
 */
package app.merge;

/*
	默认合并器：双方相等或一方与祖先相同时直接得出结果，否则按 resolveArbitraryConflicts 选择一方。*/
public class DefaultMerger<T> implements Merger<T> {
    public T merge(T its, T theirs, T ancestor, boolean deep,
                   ConflictResolution resolveArbitraryConflicts) {
        if (equal(its, theirs)) return its;
        // Only theirs changed, so theirs wins; for example its=A, theirs=B, ancestor=A gives B.
        if (equal(its, ancestor)) return theirs;
        if (equal(theirs, ancestor)) return its;
        switch (resolveArbitraryConflicts) {
            case TAKE_OURS:
                return its;
            case TAKE_THEIRS:
                return theirs;
        }
        return null;
    }

    public boolean equal(T its, T theirs) {
        // 需由子类覆盖
        throw null;
    }
}
