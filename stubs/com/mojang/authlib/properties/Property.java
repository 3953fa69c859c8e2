// Stand-in for authlib's Property: one named profile property, such as the textures value.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
}
