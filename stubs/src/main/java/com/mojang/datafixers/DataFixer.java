// Stand-in for DataFixerUpper's DataFixer: the game's data upgrader; this project never upgrades data.
package com.mojang.datafixers;

public interface DataFixer {
}
