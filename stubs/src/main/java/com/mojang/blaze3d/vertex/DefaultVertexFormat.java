// Stand-in for blaze3d's DefaultVertexFormat: the vanilla vertex formats.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat(List.of("Position"));
}
