// Stand-in for blaze3d's VertexFormat: the layout of a vertex, by its element names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elementNames;

    public VertexFormat(List<String> elementNames) {
        this.elementNames = List.copyOf(elementNames);
    }

    @Override
    public String toString() {
        return "VertexFormat" + elementNames;
    }
}
