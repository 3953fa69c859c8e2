package oml.example.petmodoml.client;

import java.util.List;
import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Một pet bay theo người chơi. Vị trí cập nhật mỗi client-tick;
 * state của tick trước ({@code prev*}) dùng để nội suy khi render.
 */
public class Pet {
	/**
	 * Hitbox half-width and height in blocks before sizeMul; for example "big" at 1.6 gives 0.48
	 * half-width and 0.96 height.
	 */
	public static final double HALF_WIDTH = 0.3, HEIGHT = 0.6;
	/** Biên độ cao thấp ngẫu nhiên quanh hoverHeight khi đi lang. */
	private static final double VERT_RANGE = 1.0;
	/**
	 * Within this distance of the target, the desired speed shrinks linearly, so at 1.25 blocks
	 * the pet flies at half cruise.
	 */
	private static final double SLOW_RADIUS = 2.5;
	public static final int SPAWN_ANIM = 10, DESPAWN_ANIM = 16; // số tick hiệu ứng xuất hiện / biến mất

	/** Chế độ bay theo người chơi. */
	public enum Mode { FOLLOW, ORBIT, SHOULDER, PECK, CHASE }

	private final Random rand = new Random();
	public final String name;
	public int headType;             // kiểu đầu (texture)
	public String customValue = null;   // giá trị tuỳ chỉnh (nếu có)
	public boolean customIsName = false; // true → giá trị tuỳ chỉnh là tên
	public String sizeName = "normal";          // loại độ lớn
	public double sizeMul = 1.0;                // hệ số scale model chính hiện tại
	public double x, y, z;
	public double prevX, prevY, prevZ;
	public double vx, vy, vz;
	public float yaw, prevYaw;
	public float pitch, prevPitch;
	public float roll, prevRoll;   // nghiêng kiểu máy bay quanh trục dọc
	public float wing, prevWing;   // pha vỗ cánh (radian-ish, tích luỹ theo chuyển động)

	// --- Chế độ bay & hiệu ứng ---
	public Mode mode = Mode.FOLLOW;
	/**
	 * Only PECK, CHASE and SHOULDER count this down in tick; ORBIT stays until the mode is changed
	 * from outside.
	 */
	public int modeTimer = 0;      // đếm ngược chế độ tạm (peck/chase/shoulder) → về FOLLOW
	public double peckX, peckY, peckZ;   // điểm mổ trên khối (peck)
	public Pet chaseTarget = null; // pet mục tiêu khi Mode.CHASE
	public boolean shoulderSide = true; // bên vai khi đậu vai
	public double orbitPhase = 0;  // lệch pha quỹ đạo (ORBIT)

	private double offX, offY, offZ; // vị trí tương đối chủ (đi lang)
	private int stateTimer;
	private boolean pausing;
	/**
	 * Counts down only in the steering branch of tick; while it is above zero, both steering and
	 * the acceleration limit are skipped.
	 */
	private int flungTicks = 0;      // còn bị "đẩy bay" → bỏ qua steering
	private double age = 0;          // tick sống (nhịp bob)
	private double orbitAngle;
	private int impulseTimer;

	// --- Hiệu ứng nổ / đánh bạt ---
	private int downTicks = 0;       // còn đang giả "bất tỉnh" + rơi → nằm đất một lúc
	private boolean grounded = false;
	private int spawnTicks = 0, prevSpawnTicks = 0;       // chưa kết thúc? → pop từ 0 lên cỡ gốc
	private boolean despawning = false;                   // đang "biến mất"
	private int despawnTicks = DESPAWN_ANIM, prevDespawnTicks = DESPAWN_ANIM;

	public Pet(String name, int headType, double x, double y, double z) {
		this.name = name;
		this.headType = headType;
		// prev equals current so the first rendered frame does not interpolate from the origin.
		this.prevX = this.x = x;
		this.prevY = this.y = y;
		this.prevZ = this.z = z;
		// A random start angle keeps pets created together from sharing one orbit position.
		this.orbitAngle = rand.nextDouble() * Math.PI * 2;
		this.impulseTimer = 60 + rand.nextInt(100); // tự sinh "xung lực" định kỳ để có bồng bềnh như thật
		newWander();
	}

	/** Đặt kích cước: small/normal/big ↔ hệ số nhân mul → scale model chính hiện tại. */
	public void setSize(String s) {
		PetConfig c = PetConfig.get();
		this.sizeName = s;
		// Unknown names fall back to "normal", so sizeName is always small, normal or big.
		switch (s) {
			case "small" -> this.sizeMul = c.sizeSmall;
			case "big" -> this.sizeMul = c.sizeBig;
			default -> { this.sizeMul = 1.0; this.sizeName = "normal"; }
		}
	}

	private void newWander() {
		PetConfig c = PetConfig.get();
		// bán kính 45–100% followRadius, tối thiểu minDistance → không đè lên đầu
		double ang = rand.nextDouble() * Math.PI * 2;
		// With followRadius 3 and minDistance 1.5, the raw radius of 1.35–3.0 becomes 1.5–3.0.
		double r = Math.max(c.minDistance, c.followRadius * (0.45 + rand.nextDouble() * 0.55));
		offX = Math.cos(ang) * r;
		offZ = Math.sin(ang) * r;
		// cao: hoverHeight ± VERT_RANGE
		offY = c.hoverHeight + (rand.nextDouble() - 0.5) * 2 * VERT_RANGE;
		this.pausing = false;
		// A wander leg lasts 50–139 ticks and a pause 40–119 ticks.
		this.stateTimer = 50 + rand.nextInt(90);
	}

	private void newPause() {
		this.pausing = true; // treo lơ lửng một lúc rồi mới đổi điểm đi (xen kẽ bay ↔ dừng)
		this.stateTimer = 40 + rand.nextInt(80);
	}

	/** Bắt đầu hiệu ứng "biến mất" (phóng to thổi bay → thu nhỏ). */
	public void markDespawn() {
		this.despawning = true;
	}

	public boolean isDespawning() {
		return despawning;
	}

	/** Xong hiệu ứng biến mất. */
	public boolean isFinished() {
		// True only after markDespawn and DESPAWN_ANIM ticks of countdown.
		return despawning && despawnTicks <= 0;
	}

	/** Dịch chuyển tức thì về quanh người chơi (không bay tới). */
	public void teleportTo(Player player) {
		double ang = rand.nextDouble() * Math.PI * 2;
		this.x = player.getX() + Math.cos(ang) * 2.0;
		this.z = player.getZ() + Math.sin(ang) * 2.0;
		this.y = player.getY() + PetConfig.get().hoverHeight;
		// prev is reset too, so rendering jumps instead of smearing across the teleport.
		this.prevX = x; this.prevY = y; this.prevZ = z;
		this.vx = 0; this.vy = 0; this.vz = 0;
		this.downTicks = 0; this.grounded = false; this.flungTicks = 0;
		this.spawnTicks = 0; this.prevSpawnTicks = 0; // "xuất hiện" lại như mới spawn
		newWander();
	}

	/**
	 * Tính điểm bay cho chế độ hiện tại. FOLLOW (và CHASE khi mất mục tiêu) đi lang
	 * quanh người chơi; ORBIT/SHOULDER/PECK bám điểm riêng.
	 */
	private Vec3 resolveTarget(Player player) {
		PetConfig c = PetConfig.get();
		double px = player.getX(), py = player.getY(), pz = player.getZ();
		switch (mode) {
			case ORBIT -> {
				orbitAngle += c.orbitSpeed;
				double a = orbitAngle + orbitPhase;
				return new Vec3(px + Math.cos(a) * c.orbitRadius,
						py + c.orbitHeight + Math.sin(age * 0.08) * 0.1,
						pz + Math.sin(a) * c.orbitRadius);
			}
			case SHOULDER -> {
				double yawRad = Math.toRadians(player.getYRot());
				// (cos, sin) of yaw is perpendicular to the game's look vector (-sin, cos), which
				// gives the sideways axis.
				double rx = Math.cos(yawRad), rz = Math.sin(yawRad); // hướng sang bên (vuông góc hướng nhìn)
				double side = (shoulderSide ? 1 : -1) * 0.45;        // chọn bên vai
				return new Vec3(px + rx * side,
						py + 1.5 + Math.sin(age * 0.1) * 0.05,
						pz + rz * side);
			}
			case PECK -> {
				return new Vec3(peckX, peckY + 0.35 + Math.abs(Math.sin(age * 0.3)) * 0.25, peckZ);
			}
			case CHASE -> {
				// With no live target, this block ends without returning, so control leaves the
				// switch into the FOLLOW code below.
				if (chaseTarget != null && !chaseTarget.isFinished()) {
					return new Vec3(chaseTarget.x, chaseTarget.y + 0.2, chaseTarget.z);
				}
				// mục tiêu mất → đi lang như FOLLOW
			}
			default -> { /* FOLLOW */ }
		}
		// FOLLOW (gốc): đổi điểm đi xen-kẽ với ĐỨNG YÊN
		if (--stateTimer <= 0) {
			if (pausing) newWander(); else newPause();
		}
		double bob = Math.sin(age * 0.06) * 0.12;
		return new Vec3(px + offX, py + offY + bob, pz + offZ);
	}

	public void tick(Player player, double playerSpeed, List<Pet> allPets, Level world) {
		PetConfig c = PetConfig.get();

		// Lưu state cũ để nội suy render → chuyển động mượt khi FPS cao hơn 20Hz
		prevX = x; prevY = y; prevZ = z;
		prevYaw = yaw; prevPitch = pitch; prevRoll = roll; prevWing = wing;
		prevSpawnTicks = spawnTicks; prevDespawnTicks = despawnTicks;
		++age;

		// Vận tốc đầu tick (để giới hạn gia tốc → không đổi hướng giật cục)
		double pvx = vx, pvy = vy, pvz = vz;

		// --- Chế độ bay tạm: đếm timer → về FOLLOW ---
		if ((mode == Mode.PECK || mode == Mode.CHASE || mode == Mode.SHOULDER) && --modeTimer <= 0) {
			mode = Mode.FOLLOW; chaseTarget = null;
		}

		// --- Hiệu ứng xuất hiện / biến mất (client-tick) ---
		if (despawning) {
			// Despawn takes priority; spawnTicks stops advancing once despawning starts.
			if (despawnTicks > 0) despawnTicks--;
		} else if (spawnTicks < SPAWN_ANIM) {
			spawnTicks++;
		}

		double px = player.getX(), py = player.getY(), pz = player.getZ();

		// Quá xa chủ → dịch chuyển về gần.
		if (Math.sqrt(sq(px - x) + sq(py - y) + sq(pz - z)) > c.teleportDist) {
			// Also clears downTicks and the flung state, so a far-away pet resumes flying at once.
			teleportTo(player);
		}

		// --- Trạng thái "bất tỉnh": đang rơi xuống đất + nằm im một lúc → rồi bay lại ---
		if (downTicks > 0 && !despawning) {
			downTicks--;
			// Cleared on the last down tick; normal flight resumes on the next tick.
			if (downTicks == 0) grounded = false; // hết giờ → rời đất để chuẩn bị bay lại
			vy -= c.gravity;                                    // trọng lực kéo xuống
			AABB box = boundingBox();
			Vec3 moved = PhysicsUtil.collide(world, box, new Vec3(vx, vy, vz));
			x += moved.x; y += moved.y; z += moved.z;
			if (moved.x != vx) vx *= 0.5;
			if (moved.z != vz) vz *= 0.5;
			if (moved.y != vy) {
				// Only a blocked downward move counts as landing; hitting a ceiling just stops
				// vertical motion.
				if (vy < 0) grounded = true; // chạm đất → dừng & nằm im
				vy = 0;
			}
			if (grounded) { vx *= 0.55; vz *= 0.55; } else { vx *= 0.98; vz *= 0.98; }
			pitch += (82 - pitch) * 0.16f;                       // úp bụng xuống đất
			if (!grounded) roll += Mth.wrapDegrees(150 - roll) * 0.12f; // đang lật khi rơi
			else roll += (20 - roll) * 0.14f;                    // nằm nghiêng yếu
			wing += 0.04f;                                       // vỗ cánh rất chậm
			return;                                              // trạng thái này bỏ qua steering bay
		}

		// --- Xung lực ngẫu nhiên định kỳ (chỉ khi đi lang) → quỹ đạo cong mềm ---
		if (mode == Mode.FOLLOW && --impulseTimer <= 0) {
			impulseTimer = 100 + rand.nextInt(140);
			double ia = rand.nextDouble() * Math.PI * 2;
			vx += Math.cos(ia) * 0.03;
			vz += Math.sin(ia) * 0.03;
			vy += (rand.nextDouble() - 0.5) * 0.03;
		}

		// --- Điểm bay theo chế độ ---
		Vec3 target = resolveTarget(player);

		// --- Steering: bay thẳng tới mục tiêu; tốc độ tỉ lệ khoảng cách ngang tới chủ,
		//     giảm dần về 0 trong SLOW_RADIUS quanh mục tiêu.
		boolean keepDistance = (mode == Mode.FOLLOW || mode == Mode.ORBIT || mode == Mode.CHASE);
		if (flungTicks > 0) {
			flungTicks--; // bị đẩy bay → trôi theo vận tốc hiện tại
		} else {
			double dx = target.x - x, dy = target.y - y, dz = target.z - z;
			double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double horizToPlayer = Math.sqrt(sq(px - x) + sq(pz - z)); // chỉ ngang → bỏ qua dọc
			double maxSpd = (mode == Mode.ORBIT) ? 0.30 : c.maxSpeed;   // quỹ đạo bay chậm hơn
			// For example, 4 blocks away × 0.09 = 0.36, clamped to 0.04–0.55 (0.30 in ORBIT).
			double cruise = Mth.clamp(horizToPlayer * c.speedGain, c.minSpeed, maxSpd);
			double desiredSpeed = (dist < SLOW_RADIUS) ? cruise * (dist / SLOW_RADIUS) : cruise;
			double desVx = 0, desVy = 0, desVz = 0;
			// Guards the division; at the target, the desired velocity is zero.
			if (dist > 1e-4) {
				desVx = dx / dist * desiredSpeed;
				desVy = dy / dist * desiredSpeed;
				desVz = dz / dist * desiredSpeed;
			}
			// Each tick closes steer (8%) of the gap to the desired velocity.
			vx += (desVx - vx) * c.steer;
			vy += (desVy - vy) * c.steer;
			vz += (desVz - vz) * c.steer;

			// Anti lao vào chủ CHỈ khi còn bay tự do; đậu vai/mổ khối giữ sát.
			if (keepDistance) {
				double hp = Math.sqrt(sq(px - x) + sq(pz - z));
				// Skips the case where the pet is directly above the player, since no push
				// direction exists.
				if (hp < c.minDistance && hp > 1e-4) {
					// At hp 1.0 with minDistance 1.5, the outward push is 0.25 per tick.
					double push = (c.minDistance - hp) * 0.5;
					vx += (x - px) / hp * push;
					vz += (z - pz) / hp * push;
				}
			}
		}

		// --- Né các pet khác ---
		if (allPets != null) {
			for (Pet other : allPets) {
				if (other == this) continue;
				double ddx = x - other.x, ddy = y - other.y, ddz = z - other.z;
				double d2 = ddx * ddx + ddy * ddy + ddz * ddz;
				// Exactly overlapping pets have no separation direction and are skipped. For pets
				// in range, the vertical push is halved.
				if (d2 < c.petSeparation * c.petSeparation && d2 > 1e-6) {
					double d = Math.sqrt(d2);
					// Linear falloff: with separation 1.1 and force 0.06, a gap of 0.55 pushes
					// 0.03.
					double push = (c.petSeparation - d) / c.petSeparation * c.separationForce;
					vx += ddx / d * push;
					vy += ddy / d * push * 0.5;
					vz += ddz / d * push;
				}
			}
		}

		// Biến mất → hãm tốc + trôi lên (thổi bay)
		if (despawning) { vx *= 0.80; vz *= 0.80; vy += 0.02; }

		// --- Giới hạn gia tốc: mỗi tick không đổi vận tốc quá maxAccel → đường cong mềm.
		//     Bỏ qua khi bị đẩy bay. ---
		if (flungTicks == 0) {
			double dvx = vx - pvx, dvy = vy - pvy, dvz = vz - pvz;
			double dmag = Math.sqrt(dvx * dvx + dvy * dvy + dvz * dvz);
			if (dmag > c.maxAccel) {
				// Keeps the direction of the change and shortens it to exactly maxAccel.
				double s = c.maxAccel / dmag;
				vx = pvx + dvx * s; vy = pvy + dvy * s; vz = pvz + dvz * s;
			}
		}

		// --- Va chạm khối (giảm vận tốc theo trục bị chặn) ---
		AABB box = boundingBox();
		Vec3 moved = PhysicsUtil.collide(world, box, new Vec3(vx, vy, vz));
		x += moved.x;
		y += moved.y;
		z += moved.z;
		// Blocked axes keep 60% of their velocity; free axes are untouched.
		if (moved.x != vx) vx *= 0.6;
		if (moved.y != vy) vy *= 0.6;
		if (moved.z != vz) vz *= 0.6;

		// Damping → trôi mềm (quán tính), không khựng
		vx *= c.damping; vy *= c.damping; vz *= c.damping;

		// Đẩy nhẹ ra khỏi bán kính tối thiểu tới chủ (chỉ khi bay tự do) → không lao vào người
		if (keepDistance) {
			double hp = Math.sqrt(sq(px - x) + sq(pz - z));
			if (hp < c.minDistance && hp > 1e-4) {
				// Moves the position directly by 35% of the gap, for example 0.175 blocks outward
				// at hp 1.0.
				double corr = (c.minDistance - hp) * 0.35;
				x += (x - px) / hp * corr;
				z += (z - pz) / hp * corr;
			}
		}

		double horiz = Math.sqrt(vx * vx + vz * vz);

		// --- Yaw: quay MƯỢT theo chiều bay ---
		float yawDelta = 0;
		// Below this horizontal speed, yaw is held so hovering does not make atan2 jitter.
		if (horiz > 0.012) {
			// Matches the game's yaw convention: 0° faces +Z and 90° faces −X.
			float targetYaw = (float) Math.toDegrees(Math.atan2(-vx, vz));
			float diff = Mth.wrapDegrees(targetYaw - yaw);
			// A 90° difference × 0.12 = 10.8°, which is capped to 7°.
			yawDelta = Mth.clamp(diff * (float) c.yawSmooth, -(float) c.maxYawStep, (float) c.maxYawStep);
			yaw += yawDelta;
		}

		// --- Roll: nghiêng tỉ lệ tốc độ quay → cua nhiều thì nghiêng mạnh ---
		float targetRoll = Mth.clamp(-yawDelta * 3.2f, -28f, 28f);
		roll += (targetRoll - roll) * 0.10f;

		// --- Pitch: ngẩng/cúi theo chuyển động dọc ---
		float targetPitch = Mth.clamp((float) (-vy * 100.0), -40f, 40f);
		pitch += (targetPitch - pitch) * 0.10f;

		// --- Cánh: vỗ nhanh khi leo/tăng tốc, đập yếu khi lượn ---
		wing += 0.30f + (float) (Math.abs(vy) * 2.0 + horiz * 1.2);
	}

	/** Chịu cú đánh: bị đẩy bay theo hướng (tạm thời bỏ qua steering). */
	public void knockback(Vec3 dir) {
		PetConfig c = PetConfig.get();
		double len = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
		// A purely vertical or zero direction defaults to +Z; the vertical part of dir is never
		// used.
		if (len < 1e-4) { dir = new Vec3(0, 0, 1); len = 1; }
		vx = dir.x / len * c.hitPower;
		vz = dir.z / len * c.hitPower;
		vy = c.hitVertical;
		flungTicks = c.flungTicks; // trôi theo đà vài tick
	}

	/**
	 * Emote "nổ": bị thổi BAY THẲNG theo hướng nổ (power = hệ số đẩy),
	 * rồi rơi xuống đất nằm im một lúc mới bay lại.
	 */
	public void blast(double nx, double ny, double nz, double power, double lift) {
		PetConfig c = PetConfig.get();
		vx = nx * power; vz = nz * power;                    // bay THẲNG theo hướng nổ
		// With ny 0, power 1 and lift 0, the upward speed is 0.55.
		vy = (0.55 + Math.abs(ny) * 0.5) * power + lift;     // hất lên cao rồi rơi
		// The down state handles the blast and returns before flungTicks would be decremented.
		flungTicks = 0;
		grounded = false;
		// At least 1, so nextInt cannot throw; if max < min, the pet lies down exactly
		// downMinTicks.
		int span = Math.max(1, c.downMaxTicks - c.downMinTicks + 1);
		downTicks = c.downMinTicks + rand.nextInt(span);     // thời gian nằm đất ngẫu nhiên
	}

	/** Hitbox hiện tại, theo kích cước hiện tại. */
	public AABB boundingBox() {
		double hw = HALF_WIDTH * sizeMul, h = HEIGHT * sizeMul;
		// The box starts at y, so y is the pet's base, not its centre.
		return new AABB(x - hw, y, z - hw, x + hw, y + h, z + hw);
	}

	// --- Nội suy render ---
	public double lerpX(float pt) { return prevX + (x - prevX) * pt; }
	public double lerpY(float pt) { return prevY + (y - prevY) * pt; }
	public double lerpZ(float pt) { return prevZ + (z - prevZ) * pt; }

	public float lerpYaw(float pt) {
		// The wrap makes interpolation take the short way across ±180°.
		return prevYaw + Mth.wrapDegrees(yaw - prevYaw) * pt;
	}
	public float lerpPitch(float pt) { return prevPitch + (pitch - prevPitch) * pt; }
	public float lerpRoll(float pt) { return prevRoll + (roll - prevRoll) * pt; }
	public float lerpWing(float pt) { return prevWing + (wing - prevWing) * pt; }

	/**
	 * Hệ số scale model theo tiến độ xuất hiện/biến mất.
	 * Spawn: lớn dần từ 0 lên cỡ gốc (ease-out).
	 * Despawn: phóng to quá đích (×1.25) → thụp vào (to → bé biến mất).
	 */
	public float getScale(float pt) {
		if (despawning) {
			// p runs from 1 down to 0 as despawnTicks counts down.
			float p = (prevDespawnTicks + (despawnTicks - prevDespawnTicks) * pt) / DESPAWN_ANIM;
			p = Mth.clamp(p, 0f, 1f);
			float prog = 1f - p; // 0→1
			// prog 0.125 gives scale 1.125.
			if (prog < 0.25f) return 1.0f + (prog / 0.25f) * 0.25f;        // 1 → 1.25 (to ra, vượt ~25%)
			float k = (prog - 0.25f) / 0.75f;
			// k = 1 at the end gives scale 0.
			return 1.25f * (1.0f - easeOut(k));                            // 1.25 → 0 (thụp vào)
		}
		float p = (prevSpawnTicks + (spawnTicks - prevSpawnTicks) * pt) / SPAWN_ANIM;
		// Halfway through spawn (p 0.5), the scale is 0.75.
		return easeOut(Mth.clamp(p, 0f, 1f));
	}

	/** Góc quay (độ) khi xuất hiện/biến mất: giảm dần về 0 ở cuối anim. */
	public float getSpin(float pt) {
		float p;
		if (despawning) p = (prevDespawnTicks + (despawnTicks - prevDespawnTicks) * pt) / DESPAWN_ANIM;
		else p = (prevSpawnTicks + (spawnTicks - prevSpawnTicks) * pt) / SPAWN_ANIM;
		p = Mth.clamp(p, 0f, 1f);
		// Spawn goes from 360 down to 0; during despawn p falls, so the spin goes from 0 up to
		// 360.
		return (1f - p) * 360f;
	}

	/**
	 * Quadratic ease-out: 0→0, 0.5→0.75, 1→1.
	 */
	private static float easeOut(float p) { return 1f - (1f - p) * (1f - p); }

	private static double sq(double v) { return v * v; }
}
