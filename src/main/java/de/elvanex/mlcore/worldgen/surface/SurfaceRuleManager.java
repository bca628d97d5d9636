/*
 * Collects per-namespace surface rule sources for the End, Overworld and Nether and assembles them
 * into a NamespacedRuleSource on request. Callers register a namespace's rule with the add method
 * for a dimension, or swap an already registered one with the matching replace method. After
 * freeze is called, both kinds of call return without doing anything. getRuleSource puts the
 * vanilla rules under "minecraft" ahead of the registered entries for the asked dimension.
 */
package de.elvanex.mlcore.worldgen.surface;

import com.google.common.collect.ImmutableMap;

import de.elvanex.mlcore.worldgen.MlDimensionType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.world.level.levelgen.SurfaceRules;

public class SurfaceRuleManager {
    /**
     * Keyed by dimension. Each inner map, created in the static block below, maps a namespace to
     * the rule source registered for it, so get never returns null for these three dimensions.
     */
    private static final Map<MlDimensionType, Map<String, SurfaceRules.RuleSource>> RULE_SOURCES = new HashMap<>();

    static {
        RULE_SOURCES.put(MlDimensionType.END, new HashMap<>());
        RULE_SOURCES.put(MlDimensionType.OVERWORLD, new HashMap<>());
        RULE_SOURCES.put(MlDimensionType.NETHER, new HashMap<>());
    }

    /**
     * Set only by freeze and never cleared. Every add and replace method checks it before touching
     * the maps.
     */
    private static boolean freeze = false;

    public static void addEndSurfaceRule(String namespace, SurfaceRules.RuleSource ruleSource) {
        if (freeze) {
            return;
        }

        // add refuses a namespace already present. For example, two adds for "mymod" succeed once
        // and throw on the second, which leaves the first rule in place.
        if (RULE_SOURCES.get(MlDimensionType.END).containsKey(namespace)) {
            throw new IllegalArgumentException("Can't replace end surface rule of other mod with add method, use the replace one.");
        }

        RULE_SOURCES.get(MlDimensionType.END).put(namespace, ruleSource);
    }

    public static void replaceEndSurfaceRule(String namespace, SurfaceRules.RuleSource ruleSource) {
        if (freeze) {
            return;
        }

        // replace requires an earlier add for the same namespace in this dimension. Otherwise it
        // throws and stores nothing.
        if (!RULE_SOURCES.get(MlDimensionType.END).containsKey(namespace)) {
            throw new IllegalArgumentException("mod id '%s' doesn't have an end rule source registered, can't replace".formatted(namespace));
        }

        RULE_SOURCES.get(MlDimensionType.END).put(namespace, ruleSource);
    }

    public static void addOverworldSurfaceRule(String namespace, SurfaceRules.RuleSource ruleSource) {
        if (freeze) {
            return;
        }

        if (RULE_SOURCES.get(MlDimensionType.OVERWORLD).containsKey(namespace)) {
            throw new IllegalArgumentException("Can't replace overworld surface rule of other mod with add method, use the replace one.");
        }

        RULE_SOURCES.get(MlDimensionType.OVERWORLD).put(namespace, ruleSource);
    }

    public static void replaceOverworldSurfaceRule(String namespace, SurfaceRules.RuleSource ruleSource) {
        if (freeze) {
            return;
        }

        if (!RULE_SOURCES.get(MlDimensionType.OVERWORLD).containsKey(namespace)) {
            throw new IllegalArgumentException("mod id '%s' doesn't have an overworld rule source registered, can't replace".formatted(namespace));
        }

        RULE_SOURCES.get(MlDimensionType.OVERWORLD).put(namespace, ruleSource);
    }

    public static void addNetherSurfaceRule(String namespace, SurfaceRules.RuleSource ruleSource) {
        if (freeze) {
            return;
        }

        if (RULE_SOURCES.get(MlDimensionType.NETHER).containsKey(namespace)) {
            throw new IllegalArgumentException("Can't replace nether surface rule of other mod with add method, use the replace one.");
        }

        RULE_SOURCES.get(MlDimensionType.NETHER).put(namespace, ruleSource);
    }

    public static void replaceNetherSurfaceRule(String namespace, SurfaceRules.RuleSource ruleSource) {
        if (freeze) {
            return;
        }

        if (!RULE_SOURCES.get(MlDimensionType.NETHER).containsKey(namespace)) {
            throw new IllegalArgumentException("mod id '%s' doesn't have a nether rule source registered, can't replace".formatted(namespace));
        }

        RULE_SOURCES.get(MlDimensionType.NETHER).put(namespace, ruleSource);
    }


    /**
     * Builds a new immutable map on each call, so registrations made afterwards do not reach an
     * already returned source.
     */
    public static NamespacedRuleSource getRuleSource(MlDimensionType dimension, SurfaceRules.RuleSource fallback) {
        ImmutableMap.Builder<String, SurfaceRules.RuleSource> namespacedRules = ImmutableMap.builder();
        // Vanilla rules always sit under "minecraft". A registered "minecraft" entry makes
        // buildOrThrow reject the duplicate key.
        namespacedRules.put("minecraft", getVanillaRuleSource(dimension));
        namespacedRules.putAll(RULE_SOURCES.get(dimension));

        return new NamespacedRuleSource(
                fallback,
                namespacedRules.buildOrThrow()
        );
    }

    private static SurfaceRules.RuleSource getVanillaRuleSource(MlDimensionType dimensionType) {
        if (dimensionType.equals(MlDimensionType.OVERWORLD)) {
            return SurfaceRuleData.overworld();
        } else if (dimensionType.equals(MlDimensionType.NETHER)) {
            return SurfaceRuleData.nether();
        } else if (dimensionType.equals(MlDimensionType.END)) {
            return SurfaceRuleData.end();
        }

        // Reached for any dimension type other than the three handled above.
        throw new UnsupportedOperationException("Unknown vanilla dimension type");
    }

    public static void freeze() {
        // Later add and replace calls are silently ignored rather than rejected.
        freeze = true;
    }
}
