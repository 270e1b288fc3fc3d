// Stand-in for Fabric API's FabricDataGenerator (the stand-in runs no data generation)
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
