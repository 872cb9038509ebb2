/*
 * Compares two trees of IDiffSchema nodes and builds a tree of diff nodes, where the source is the
 * "after" side and the target is the "before" side. generateDiffList matches list elements by node
 * id. It pairs matching elements through buildSourceTarget and hands one-sided elements to
 * buildSource (created) or buildTarget (deleted). Each of those diffs simple attributes with
 * buildSimpleSourceTarget, then recurses into composite attributes through generateDiff and into
 * composite lists through generateDiffList. Parent states are rolled up from their children by
 * generateState. All methods are static, and the only shared state is the constant group order
 * map.
 */
package com.alibaba.bizworks.ide.domain.diff.common;

import com.alibaba.bizworks.ide.domain.diff.domain.AttributeDiff;
import com.alibaba.bizworks.ide.domain.diff.domain.DiffValue;
import com.alibaba.bizworks.ide.domain.diff.domain.ElementDiff;
import com.alibaba.bizworks.ide.domain.diff.domain.ElementGroupDiff;
import com.alibaba.bizworks.ide.domain.diff.domain.IDiff;
import com.alibaba.bizworks.ide.domain.diff.schema.core.IDiffSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class GenerateDiffUtils {

    /**
     * Display order of composite-list groups, lower values first. Keys not listed get
     * Integer.MAX_VALUE and come after the listed ones; since List.sort is stable, they keep their
     * map iteration order.
     */
    private static final Map<String, Integer> modelTypeOrderMap = new HashMap<String, Integer>() {
        {
            put("domain-object", 1);
            put("domain-service", 2);
            put("structure-object", 3);
            put("application-service", 4);
            put("business-capability-api", 5);
            put("data-object", 6);
            put("domain-event", 7);
            put("domain-event-consumer", 8);
        }
    };

    /**
     * At least one side must be non-null. With both null the result list is empty and get(0)
     * throws IndexOutOfBoundsException, so callers skip composite attribute keys that map to null
     * on every side.
     */
    public static IDiff generateDiff(IDiffSchema source, IDiffSchema target, boolean ignoreOrder) {
        List<IDiffSchema> sources = new ArrayList<>();
        List<IDiffSchema> targets = new ArrayList<>();
        if (source != null) {
            sources.add(source);
        }

        if (target != null) {
            targets.add(target);
        }

        // When both sides are given and their ids match, the single pair is returned. When the ids
        // differ or are null, the list holds the deleted target followed by the created source,
        // and only the deleted target is returned.
        return generateDiffList(sources, targets, ignoreOrder).get(0);
    }

    /**
     * 全量对比，基于id对比，如果相同元素则两两比较，多出来的元素要么是created，要么是deleted
     *
     * @param sources    源元素
     * @param targets    目标元素
     * @param ignoreOrder 对比时是否忽略元素前后顺序
     * @return 两两比对的结果
     */
    public static <T extends IDiffSchema> List<? extends IDiff> generateDiffList(List<T> sources, List<T> targets, boolean ignoreOrder) {
        // Entries are removed as sources are consumed, so presence here means a keyed source has
        // not been emitted yet. Insertion order keeps leftover sources in source order at the end.
        Map<String, Integer> sourceMap = new LinkedHashMap<>();
        // Sources with a null id can never be matched to a target, so they always end up "created"
        // after every keyed result.
        List<Integer> unkeyedSources = new ArrayList<>();
        // A null list is treated as empty, so passing null for one side makes every element of the
        // other side created or deleted.
        int s = sources != null ? sources.size() : 0;
        int t = targets != null ? targets.size() : 0;
        for (int i = 0; i < s; i++) {
            T value = sources.get(i);
            String id = value.fetchNodeId();
            if (Objects.nonNull(id)) {
                // Only non-null ids are indexed. For a duplicate id the later index overwrites the
                // earlier one.
                sourceMap.put(id, i);
            } else {
                unkeyedSources.add(i);
            }
        }

        // idx is the first source position not yet flushed by the out-of-order branch. It only
        // moves in that branch.
        int idx = 0;
        List<ElementDiff> results = new ArrayList<>();

        // Results follow target order, with out-of-order created sources flushed in just before
        // the pair that passes them.
        for (int i = 0; i < t; i++) {
            T target = targets.get(i);
            String targetId = target.fetchNodeId();
            // No null key is ever stored, so a null target id finds nothing. A second target with
            // an already matched id also finds nothing, because the first match removed it, and so
            // comes out "deleted".
            Integer idxInSource = sourceMap.get(targetId);
            boolean targetIdxExists = !Objects.isNull(targetId) && !Objects.isNull(idxInSource);
            // Pair in place when the ids match and either order is ignored or both sit at the same
            // index. With ignoreOrder only ids count, and every unmatched source is appended at
            // the end.
            if (targetIdxExists && (ignoreOrder || idxInSource.equals(i))) {
                // This branch leaves idx untouched, so sources before the match stay eligible for
                // a later flush.
                T source = sources.get(idxInSource);

                ElementDiff elementDiff = new ElementDiff();
                List<? extends IDiff> diffList = buildSourceTarget(source, target, ignoreOrder);
                // A paired element's state comes only from its children. For example, all children
                // "none" gives "none", while "none" plus one "created" attribute gives "modified".
                elementDiff.setState(generateState(diffList));
                // Code and type are taken from the target side for paired elements.
                elementDiff.setCode(target.fetchNodeName());
                elementDiff.setType(target.fetchNodeType());
                elementDiff.setComment(buildComment(source.fetchCommentAttributes(), target.fetchCommentAttributes()));
                elementDiff.setChildren(diffList);
                results.add(elementDiff);
                sourceMap.remove(targetId);
                continue;
            }

            // 在idx idxInSource之间的内容都是新增
            if (targetIdxExists) {
                // Example without ignoreOrder: sources [A,B,C] and targets [B,C,A]. Target B
                // (source index 1) first flushes A as created and moves idx to 2, then pairs with
                // B. Target C matches index 2 with nothing to flush and pairs. Target A was
                // removed from sourceMap, so it is deleted. The result is A created, B, C, A
                // deleted.
                for (; idx < idxInSource; idx++) {
                    T source = sources.get(idx);
                    // 已经比对过的元素跳过
                    if (!sourceMap.containsKey(source.fetchNodeId())) {
                        continue;
                    }
                    ElementDiff elementDiff = new ElementDiff();
                    List<? extends IDiff> diffList = buildSource(source, ignoreOrder);
                    elementDiff.setState("created");
                    elementDiff.setCode(source.fetchNodeName());
                    elementDiff.setType(source.fetchNodeType());
                    elementDiff.setComment(buildComment(source.fetchCommentAttributes(), null));
                    elementDiff.setChildren(diffList);
                    results.add(elementDiff);
                    sourceMap.remove(source.fetchNodeId());
                }
                // 在idx idxInSource相同，需要对比
                idx = idxInSource + 1;
                T source = sources.get(idxInSource);
                ElementDiff elementDiff = new ElementDiff();
                List<? extends IDiff> diffList = buildSourceTarget(source, target, ignoreOrder);
                elementDiff.setState(generateState(diffList));
                elementDiff.setCode(target.fetchNodeName());
                elementDiff.setType(target.fetchNodeType());
                elementDiff.setComment(buildComment(source.fetchCommentAttributes(), target.fetchCommentAttributes()));
                elementDiff.setChildren(diffList);
                results.add(elementDiff);
                sourceMap.remove(targetId);

            } else {
                // Reached when the target id is null, never existed in the source, or was already
                // consumed. The whole target subtree is reported as deleted.
                ElementDiff elementDiff = new ElementDiff();
                List<? extends IDiff> diffList = buildTarget(target, ignoreOrder);
                elementDiff.setState("deleted");
                elementDiff.setCode(target.fetchNodeName());
                elementDiff.setType(target.fetchNodeType());
                elementDiff.setComment(buildComment(null, target.fetchCommentAttributes()));
                elementDiff.setChildren(diffList);
                results.add(elementDiff);
            }
        }

        // 遗漏的都是new
        List<Integer> remaining = new ArrayList<>(sourceMap.values());
        remaining.addAll(unkeyedSources);
        for (int sourceIdx : remaining) {
            T source = sources.get(sourceIdx);
            ElementDiff elementDiff = new ElementDiff();
            List<? extends IDiff> diffList = buildSource(source, ignoreOrder);
            elementDiff.setState("created");
            elementDiff.setCode(source.fetchNodeName());
            elementDiff.setType(source.fetchNodeType());
            elementDiff.setComment(buildComment(source.fetchCommentAttributes(), null));
            elementDiff.setChildren(diffList);
            results.add(elementDiff);
            sourceMap.remove(source.fetchNodeId());
        }

        return results;
    }

    /**
     * Builds children for a source-only element. Every simple attribute is "created" and nested
     * composites are diffed against null.
     */
    private static  <T extends IDiffSchema> List<? extends IDiff> buildSource(T source, boolean ignoreOrder) {
        List<IDiff> result = new ArrayList<>();
        // With a null target, buildSimpleSourceTarget marks every simple attribute "created".
        List<? extends IDiff> simpleDiffList = buildSimpleSourceTarget(source, null);
        result.addAll(simpleDiffList);

        Map<String, IDiffSchema> compositeAttributes = source.fetchCompositeAttributes();
        if (MapUtils.isNotEmpty(compositeAttributes)) {
            for (String key : compositeAttributes.keySet()) {
                // A null value is skipped because generateDiff needs at least one non-null side.
                if (compositeAttributes.get(key) == null) {
                    continue;
                }
                IDiff diff = GenerateDiffUtils.generateDiff(compositeAttributes.get(key), null, ignoreOrder);
                List<? extends IDiff> diffList = Arrays.asList(diff);
                ElementGroupDiff elementGroupDiff = new ElementGroupDiff();
                // A group holding a single diff simply takes that diff's state.
                elementGroupDiff.setState(generateState(diffList));
                elementGroupDiff.setType(key);
                elementGroupDiff.setChildren(diffList);
                result.add(elementGroupDiff);
            }
        }

        Map<String, List<IDiffSchema>> compositeListAttributes = source.fetchCompositeListAttributes();
        if (MapUtils.isNotEmpty(compositeListAttributes)) {
            // For example, keys [domain-event, custom, domain-object] sort to [domain-object,
            // domain-event, custom].
            List<String> keySet = new ArrayList<>(compositeListAttributes.keySet());
            keySet.sort((left, right) -> {
                Integer lVal = modelTypeOrderMap.getOrDefault(left, Integer.MAX_VALUE);
                Integer rVal = modelTypeOrderMap.getOrDefault(right, Integer.MAX_VALUE);
                return lVal.compareTo(rVal);
            });
            for (String key: keySet) {
                // A null list is read as empty, giving a group with no children and state "none".
                List<? extends IDiff> diffList = GenerateDiffUtils.generateDiffList(compositeListAttributes.get(key), null, ignoreOrder);
                ElementGroupDiff elementGroupDiff = new ElementGroupDiff();
                elementGroupDiff.setState(generateState(diffList));
                elementGroupDiff.setType(key);
                elementGroupDiff.setChildren(diffList);
                result.add(elementGroupDiff);
            }
        }

        return result;
    }

    /**
     * Children come out in a fixed order: simple attribute diffs, then composite groups in
     * key-union order, then composite-list groups in type order.
     */
    private static <T extends IDiffSchema> List<? extends IDiff> buildSourceTarget(T source, T target, boolean ignoreOrder) {
        List<IDiff> result = new ArrayList<>();
        List<? extends IDiff> simpleDiffList = buildSimpleSourceTarget(source, target);
        result.addAll(simpleDiffList);

        // Source keys come first, then keys only the target has. A key present on one side only
        // yields a whole created or deleted subtree.
        Set<String> compositeAttributes = new LinkedHashSet<>();
        Map<String, IDiffSchema> sCompositeAttributes = source.fetchCompositeAttributes();
        Map<String, IDiffSchema> tCompositeAttributes = target.fetchCompositeAttributes();
        if (MapUtils.isNotEmpty(sCompositeAttributes)) {
            compositeAttributes.addAll(sCompositeAttributes.keySet());
        }
        if (MapUtils.isNotEmpty(tCompositeAttributes)) {
            compositeAttributes.addAll(tCompositeAttributes.keySet());
        }
        for (String key : compositeAttributes) {
            IDiffSchema sourceValue = sCompositeAttributes != null ? sCompositeAttributes.get(key) : null;
            IDiffSchema targetValue = tCompositeAttributes != null ? tCompositeAttributes.get(key) : null;
            if (sourceValue == null && targetValue == null) {
                continue;
            }
            // If one side is null, this yields a whole created or deleted subtree for that key.
            IDiff diff = GenerateDiffUtils.generateDiff(sourceValue, targetValue, ignoreOrder);
            List<? extends IDiff> diffList = Arrays.asList(diff);
            ElementGroupDiff elementGroupDiff = new ElementGroupDiff();
            elementGroupDiff.setState(generateState(diffList));
            elementGroupDiff.setType(key);
            elementGroupDiff.setChildren(diffList);
            result.add(elementGroupDiff);
        }

        Set<String> compositeListAttributes = new LinkedHashSet<>();
        Map<String, List<IDiffSchema>> sCompositeListAttributes = source.fetchCompositeListAttributes();
        Map<String, List<IDiffSchema>> tCompositeListAttributes = target.fetchCompositeListAttributes();
        if (MapUtils.isNotEmpty(sCompositeListAttributes)) {
            compositeListAttributes.addAll(sCompositeListAttributes.keySet());
        }
        if (MapUtils.isNotEmpty(tCompositeListAttributes)) {
            compositeListAttributes.addAll(tCompositeListAttributes.keySet());
        }
        // The same ordering as buildSource, applied to the union of both sides' list keys.
        List<String> keySet = new ArrayList<>(compositeListAttributes);
        keySet.sort((left, right) -> {
            Integer lVal = modelTypeOrderMap.getOrDefault(left, Integer.MAX_VALUE);
            Integer rVal = modelTypeOrderMap.getOrDefault(right, Integer.MAX_VALUE);
            return lVal.compareTo(rVal);
        });
        for (String key : keySet) {

            List<IDiffSchema> sourceList = sCompositeListAttributes != null ? sCompositeListAttributes.get(key) : null;
            List<IDiffSchema> targetList = tCompositeListAttributes != null ? tCompositeListAttributes.get(key) : null;
            // A list key present on one side only is diffed against null, so every element in it
            // becomes created or deleted.
            List<? extends IDiff> diffList = GenerateDiffUtils.generateDiffList(sourceList, targetList, ignoreOrder);
            ElementGroupDiff elementGroupDiff = new ElementGroupDiff();
            elementGroupDiff.setState(generateState(diffList));
            elementGroupDiff.setType(key);
            elementGroupDiff.setChildren(diffList);
            result.add(elementGroupDiff);
        }
        return result;
    }

    /**
     * Mirror of buildSource for a target-only element, so everything below comes out "deleted".
     */
    private static <T extends IDiffSchema> List<? extends IDiff> buildTarget(IDiffSchema target, boolean ignoreOrder) {
        List<IDiff> result = new ArrayList<>();
        // With a null source, buildSimpleSourceTarget marks every simple attribute "deleted".
        List<AttributeDiff> simpleDiffList = buildSimpleSourceTarget(null, target);
        result.addAll(simpleDiffList);

        Map<String, IDiffSchema> compositeAttributes = target.fetchCompositeAttributes();
        if (MapUtils.isNotEmpty(compositeAttributes)) {
            for (String key : compositeAttributes.keySet()){
                if (compositeAttributes.get(key) == null) {
                    continue;
                }
                // Diffing null against the value routes the element to the deleted branch of
                // generateDiffList.
                IDiff diff = GenerateDiffUtils.generateDiff(null, compositeAttributes.get(key), ignoreOrder);
                List<IDiff> diffList = Arrays.asList(diff);
                ElementGroupDiff elementGroupDiff = new ElementGroupDiff();
                elementGroupDiff.setState(generateState(diffList));
                elementGroupDiff.setType(key);
                elementGroupDiff.setChildren(diffList);
                result.add(elementGroupDiff);
            }
        }
        Map<String, List<IDiffSchema>> compositeListAttributes = target.fetchCompositeListAttributes();
        if (MapUtils.isNotEmpty(compositeListAttributes)) {
            List<String> keySet = new ArrayList<>(compositeListAttributes.keySet());
            keySet.sort((left, right) -> {
                Integer lVal = modelTypeOrderMap.getOrDefault(left, Integer.MAX_VALUE);
                Integer rVal = modelTypeOrderMap.getOrDefault(right, Integer.MAX_VALUE);
                return lVal.compareTo(rVal);
            });
            for (String key: keySet) {
                // With sources null, every target element falls into the deleted branch.
                List<? extends IDiff> diffList = GenerateDiffUtils.generateDiffList(null, compositeListAttributes.get(key), ignoreOrder);
                ElementGroupDiff elementGroupDiff = new ElementGroupDiff();
                elementGroupDiff.setState(generateState(diffList));
                elementGroupDiff.setType(key);
                elementGroupDiff.setChildren(diffList);
                result.add(elementGroupDiff);
            }
        }

        return result;
    }

    /**
     * 如果diff状态不一致，生成的新状态时modified
     */
    public static String generateState(List<? extends IDiff> diffList) {
        // Collects the distinct child states. Duplicates collapse, so only the number of different
        // states matters.
        Set<String> stateSet = new HashSet<>();
        if (CollectionUtils.isNotEmpty(diffList)) {
            for (IDiff iDiff : diffList) {
                stateSet.add(iDiff.getState());
            }
        }
        // For example, [none, created] gives "modified", [created, created] gives "created", and
        // an empty or null list gives "none".
        if (stateSet.size() > 1) {
            return "modified";
        } else if(stateSet.size() == 1) {
            return stateSet.iterator().next();
        } else {
            return "none";
        }
    }

    private static List<AttributeDiff> buildSimpleSourceTarget(IDiffSchema source, IDiffSchema target) {
        // Key order is source keys first, then keys only the target has.
        Map<String, Object> sourceMap = source != null ? source.fetchSimpleAttributes() : null;
        Map<String, Object> targetMap = target != null ? target.fetchSimpleAttributes() : null;
        Set<String> keys = new LinkedHashSet<>();
        Optional<Map> sourceMapOpt = Optional.ofNullable(sourceMap);
        Optional<Map> targetMapOpt = Optional.ofNullable(targetMap);
        if (sourceMapOpt.isPresent()) {
            keys.addAll(sourceMap.keySet());
        }
        if (targetMapOpt.isPresent()) {
            keys.addAll(targetMap.keySet());
        }

        List<AttributeDiff> result = new ArrayList<>();

        for (String key: keys) {
            // Inside a present map, a missing key reads as null, the same as a stored null value.
            Object sourceVal = sourceMapOpt.isPresent() ? sourceMap.get(key): null;
            Object targetVal = targetMapOpt.isPresent() ? targetMap.get(key): null;

            AttributeDiff attributeDiff = new AttributeDiff();
            // Target is the "before" side and source the "after" side. Source-only keys therefore
            // count as created and target-only keys as deleted, the same direction buildComment
            // and the element states use.
            attributeDiff.setBefore(targetVal);
            attributeDiff.setAfter(sourceVal);
            attributeDiff.setType("item");

            // The whole-map checks come first. If the target has no simple-attribute map, every
            // key is "created"; if the source has none, every key is "deleted". Only when both
            // maps exist is each value compared, so a key missing on one side then reads as
            // "modified", or as "none" against an empty string.
            if (targetMapOpt.isEmpty()) {
                attributeDiff.setState("created");
            } else if (sourceMapOpt.isEmpty()){
                attributeDiff.setState("deleted");
            } else {
                boolean objEqual = Objects.equals(sourceVal, targetVal);
                // null and "" count as equal, so an attribute going from absent to an empty string
                // is "none". Whitespace-only strings are not empty here.
                boolean eqRs = objEqual || bothNullOrEmptyString(sourceVal, targetVal);
                attributeDiff.setState(eqRs ? "none" : "modified");
            }
            attributeDiff.setCode(key);
            result.add(attributeDiff);
        }
        return result;
    }

    private static boolean bothNullOrEmptyString(Object object1, Object object2) {
        return mayBeEmptyString(object1) && mayBeEmptyString(object2);
    }

    private static boolean mayBeEmptyString(Object object) {
        return object == null || object instanceof String && StringUtils.isEmpty((String) object);
    }

    /**
     * Builds before/after pairs for comment attributes over the union of keys, source keys first.
     * Either map may be null, which is how created and deleted elements get one-sided comments.
     */
    private static Map<String, DiffValue> buildComment(Map<String, Object> source, Map<String, Object> target) {

        Set<String> keys = new LinkedHashSet<>();
        Optional<Map> sourceOpt = Optional.ofNullable(source);
        Optional<Map> targetOpt = Optional.ofNullable(target);
        if (sourceOpt.isPresent()) {
            keys.addAll(source.keySet());
        }
        if (targetOpt.isPresent()) {
            keys.addAll(target.keySet());
        }

        // Returns null, not an empty map, when neither side has comment keys. The values carry no
        // state, only before (target) and after (source).
        if (CollectionUtils.isEmpty(keys)) {
            return null;
        }

        Map<String, DiffValue> result = new LinkedHashMap<>();

        for (String key: keys) {
            // A key missing on one side gives null for that side's value.
            Object sourceVal = sourceOpt.isPresent() ? source.get(key): null;
            Object targetVal = targetOpt.isPresent() ? target.get(key): null;
            DiffValue diffValue = new DiffValue();
            diffValue.setBefore(targetVal);
            diffValue.setAfter(sourceVal);
            result.put(key, diffValue);
        }
        return result;
    }
}
