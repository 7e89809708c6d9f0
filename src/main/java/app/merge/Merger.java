package app.merge;

/**
 * Three-way merge contract; ancestor may be null when no common base exists.
 */
public interface Merger<T> {
 /* 合并双方对象及其共同祖先，返回合并结果。deep 为真时递归合并；无法自动解决的冲突按 resolveArbitraryConflicts 处理。 */
 T merge(T its, T theirs, T ancestor, boolean deep, ConflictResolution resolveArbitraryConflicts);
 /* 如果两个对象相等，则返回 true。 */
 boolean equal(T its, T theirs);
}
