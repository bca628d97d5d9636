/*
 * Tests biome additions and surface rules against a running server, in an order fixed by @Order.
 * The order-1 test checks SurfaceRuleManager refusals before the server starts, then starts it and
 * stores the server and its biome registry in static fields that the order-2 tests read. Those
 * tests check that added biomes and surface rules reach generation, how end biomes are chosen from
 * erosion, that biomes are refused outside their dimension or registry, and that the codecs
 * round-trip. endBiome samples the end biome source with a climate sampler whose only nonzero
 * noise is erosion.
 */
package de.elvanex.mlcore.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mlcore.worldgen.biome.BiomeAdditionEvent;
import de.elvanex.mlcore.worldgen.biome.MlBiome;
import de.elvanex.mlcore.worldgen.surface.NamespacedRuleSource;
import de.elvanex.mlcore.worldgen.surface.SurfaceRuleManager;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.host.GameSession;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldgenTest {
    /**
     * Set by the order-1 test, together with server and biomes; an order-2 test run alone finds
     * them null.
     */
    private static GameSession session;
    private static MinecraftServer server;
    private static Registry<Biome> biomes;

    @BeforeAll
    static void boot() {
        session = TestHost.boot(WorldgenTest.class);
    }

    @Test
    @Order(1)
    void surfaceRulesRefuseReAddingAndMissingReplacementsUntilTheServerFreezesThem() {
        SurfaceRules.RuleSource stone = SurfaceRules.state(Blocks.STONE.defaultBlockState());
        // The test mod's id already has an overworld rule, so adding again under it throws;
        // "absent" has no rule to replace.
        assertThrows(IllegalArgumentException.class, () -> SurfaceRuleManager.addOverworldSurfaceRule(TestMod.MOD_ID, stone));
        assertThrows(IllegalArgumentException.class, () -> SurfaceRuleManager.replaceNetherSurfaceRule("absent", stone));
        server = session.startServer();
        biomes = server.registryAccess().registryOrThrow(Registries.BIOME);
        // Once the server has started, these calls no longer throw, but they no longer change
        // anything: the overworld sources stay minecraft and the mod, without "late".
        SurfaceRuleManager.addOverworldSurfaceRule("late", stone);
        SurfaceRuleManager.replaceOverworldSurfaceRule(TestMod.MOD_ID, stone);
        assertEquals(Set.of("minecraft", TestMod.MOD_ID), SurfaceRuleManager.getRuleSource(MlDimensionType.OVERWORLD, stone).sources().keySet());
    }

    @Test
    @Order(2)
    void addedBiomesAndSurfaceRulesReachTheServersGeneration() {
        NoiseBasedChunkGenerator overworld = (NoiseBasedChunkGenerator) server.overworld().getGenerator();
        // The overworld source can produce vanilla plains as well as the mod's crystal plains.
        assertTrue(overworld.getBiomeSource().possibleBiomes().containsAll(Set.of(biome(Biomes.PLAINS), biome(TestMod.CRYSTAL_PLAINS.biome()))));
        assertTrue(server.getLevel(Level.NETHER).getGenerator().getBiomeSource().possibleBiomes().contains(biome(TestMod.ASH_FIELDS.biome())));
        assertTrue(server.getLevel(Level.END).getGenerator().getBiomeSource().possibleBiomes().contains(biome(TestMod.VOID_GARDENS.biome())));
        // At 0,63,0 the mod's rule gives MLTEST_SURFACE in crystal plains, while plains still get
        // grass, so the added rule applies only to its own biome.
        assertEquals(TestMod.MLTEST_SURFACE, overworld.buildSurface(0, 63, 0, pos -> biome(TestMod.CRYSTAL_PLAINS.biome())));
        assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), overworld.buildSurface(0, 63, 0, pos -> biome(Biomes.PLAINS)));
        // Far from the central island, at erosion 0.5, the added end biome is chosen.
        assertEquals(TestMod.VOID_GARDENS.biome(), endBiome(1000, 1000, 0.5F));
    }

    @Test
    @Order(2)
    void endBiomesAreChosenByErosionAndAddedOnesOnlyWhereTheirRangeHolds() {
        // At quart 1000,1000 the vanilla choice follows erosion: 0.3 gives highlands, 0.0
        // midlands, -0.5 small islands, -0.1 barrens. The added biome is chosen at 0.5 but not at
        // 0.3, so its range covers only the former.
        assertEquals(Biomes.END_HIGHLANDS, endBiome(1000, 1000, 0.3F));
        assertEquals(Biomes.END_MIDLANDS, endBiome(1000, 1000, 0.0F));
        assertEquals(Biomes.SMALL_END_ISLANDS, endBiome(1000, 1000, -0.5F));
        assertEquals(Biomes.END_BARRENS, endBiome(1000, 1000, -0.1F));
        // Quart 10 is section 2, deep in the central island, so THE_END wins even at erosion 0.5.
        assertEquals(Biomes.THE_END, endBiome(10, 10, 0.5F));
        // Section 64 on one axis (quart 256) is still the central island.
        assertEquals(Biomes.THE_END, endBiome(256, 0, 0.5F));
    }

    @Test
    @Order(2)
    void biomesAreRefusedOutsideTheirDimensionOrRegistry() {
        // The overworld event refuses the nether biome, and the nether event the overworld one.
        assertThrows(IllegalArgumentException.class, () -> new BiomeAdditionEvent.Overworld().addBiome(TestMod.ASH_FIELDS));
        assertThrows(IllegalArgumentException.class, () -> new BiomeAdditionEvent.Nether().addBiome(TestMod.CRYSTAL_PLAINS));
        // An end biome whose key "unknown" is missing from the biome registry; the end event,
        // given that registry, refuses it.
        MlBiome unknown = MlBiome.builder().biomeDimension(MlDimensionType.END).weigh(1).build(Biomes.END_BARRENS, ResourceKey.create(Registries.BIOME, TestMod.id("unknown")));
        assertThrows(IllegalArgumentException.class, () -> new BiomeAdditionEvent.TheEnd(biomes).addBiome(unknown));
    }

    @Test
    @Order(2)
    void biomeDimensionAndRuleSourceCodecsRoundTrip() {
        // Encoded to NBT and parsed back; the result equals the original and keeps its parameter
        // points and weight of 1000.
        MlBiome biome = MlBiome.CODEC.parse(NbtOps.INSTANCE, MlBiome.CODEC.encodeStart(NbtOps.INSTANCE, TestMod.VOID_GARDENS).getOrThrow()).getOrThrow();
        assertEquals(TestMod.VOID_GARDENS, biome);
        assertEquals(TestMod.VOID_GARDENS.parameterPoints(), biome.parameterPoints());
        assertEquals(1000, biome.weight());
        // A decoded biome is accepted by the event of its dimension.
        new BiomeAdditionEvent.Overworld().addBiome(MlBiome.CODEC.parse(NbtOps.INSTANCE, MlBiome.CODEC.encodeStart(NbtOps.INSTANCE, TestMod.CRYSTAL_PLAINS).getOrThrow()).getOrThrow());
        MlDimensionType nether = MlDimensionType.CODEC.parse(NbtOps.INSTANCE, MlDimensionType.CODEC.encodeStart(NbtOps.INSTANCE, MlDimensionType.NETHER).getOrThrow()).getOrThrow();
        assertEquals(MlDimensionType.NETHER, nether);
        // A decoded dimension finds the surface rules of its dimension.
        NamespacedRuleSource rules = SurfaceRuleManager.getRuleSource(nether, SurfaceRuleData.end());
        // Looking up rules for the decoded dimension and for the NETHER constant gives equal
        // results.
        assertEquals(SurfaceRuleManager.getRuleSource(MlDimensionType.NETHER, SurfaceRuleData.end()), rules);
        // Unwraps the nested codec to a plain one that can encode and parse a
        // NamespacedRuleSource.
        var codec = NamespacedRuleSource.CODEC.codec().codec();
        assertEquals(rules, codec.parse(NbtOps.INSTANCE, codec.encodeStart(NbtOps.INSTANCE, rules).getOrThrow()).getOrThrow());
    }

    private static Holder<Biome> biome(ResourceKey<Biome> key) {
        // Throws if the key is missing from the server's biome registry.
        return biomes.getHolderOrThrow(key);
    }

    /**
     * The end biome at a quart position, where the erosion noise has the given value.
     */
    private static ResourceKey<Biome> endBiome(int quartX, int quartZ, float erosion) {
        // Uses the live end generator, so biomes added at boot take part in the choice.
        BiomeSource end = server.getLevel(Level.END).getGenerator().getBiomeSource();
        // Every noise returns 0 except the fourth, which returns the given erosion.
        Climate.Sampler sampler = new Climate.Sampler(context -> 0, context -> 0, context -> 0, context -> erosion, context -> 0, context -> 0);
        // Samples at quart height 16; orElseThrow fails if the chosen holder has no key.
        return end.getNoiseBiome(quartX, 16, quartZ, sampler).unwrapKey().orElseThrow();
    }
}
