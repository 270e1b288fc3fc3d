// Stand-in for DataFixerUpper's MapCodec, as a type only
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
