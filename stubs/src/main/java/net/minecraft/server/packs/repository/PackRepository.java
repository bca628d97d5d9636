// Stand-in for Minecraft's PackRepository: the stand-in game reads every pack straight from the classpath and lists none here.
package net.minecraft.server.packs.repository;

public class PackRepository {
}
