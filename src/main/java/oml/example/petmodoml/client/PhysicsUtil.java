package oml.example.petmodoml.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Va chạm hộp với khối đặc của world: cắt chuyển động theo từng trục Y → X → Z.
 */
public final class PhysicsUtil {
	private PhysicsUtil() {
	}

	/**
	 * Returns the part of motion the box can make. An axis that nothing blocks keeps exactly its
	 * motion component, since Pet compares the result with its velocity to tell a hit.
	 */
	public static Vec3 collide(Level world, AABB box, Vec3 motion) {
		List<AABB> blocks = new ArrayList<>();
		for (VoxelShape shape : world.getBlockCollisions(null, box.expandTowards(motion))) {
			blocks.addAll(shape.toAabbs());
		}
		double dy = motion.y;
		for (AABB b : blocks) {
			if (overlaps(b.minX, b.maxX, box.minX, box.maxX) && overlaps(b.minZ, b.maxZ, box.minZ, box.maxZ)) {
				dy = cut(dy, box.minY, box.maxY, b.minY, b.maxY);
			}
		}
		box = box.move(0, dy, 0);
		double dx = motion.x;
		for (AABB b : blocks) {
			if (overlaps(b.minY, b.maxY, box.minY, box.maxY) && overlaps(b.minZ, b.maxZ, box.minZ, box.maxZ)) {
				dx = cut(dx, box.minX, box.maxX, b.minX, b.maxX);
			}
		}
		box = box.move(dx, 0, 0);
		double dz = motion.z;
		for (AABB b : blocks) {
			if (overlaps(b.minX, b.maxX, box.minX, box.maxX) && overlaps(b.minY, b.maxY, box.minY, box.maxY)) {
				dz = cut(dz, box.minZ, box.maxZ, b.minZ, b.maxZ);
			}
		}
		return new Vec3(dx, dy, dz);
	}

	private static boolean overlaps(double aMin, double aMax, double bMin, double bMax) {
		return aMin < bMax && aMax > bMin;
	}

	/** Shortens d so that [min, max] moved by d stops at the face of the block [bMin, bMax] in its way. */
	private static double cut(double d, double min, double max, double bMin, double bMax) {
		if (d > 0 && bMin >= max) return Math.min(d, bMin - max);
		if (d < 0 && bMax <= min) return Math.max(d, bMax - min);
		return d;
	}
}
