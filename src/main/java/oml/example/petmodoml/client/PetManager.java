/*
 * Manages the local player's client-side pets: it keeps them in one list, saves them to PetConfig
 * and drives them once per client tick. Config must be loaded through init before use, and onJoin
 * only raises a flag that the next tick acts on once a player exists. Each tick restores saved
 * pets if needed, tracks how long the player has stood still, teleports pets on a dimension
 * change, pushes them with blasts, assigns random behaviours, ticks each pet and drops finished
 * ones, then checks for an attack-key hit. Removal commands only mark pets despawning; they leave
 * the list later, when they report finished.
 */
package oml.example.petmodoml.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.AbstractWindCharge;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PetManager {

    /**
     * Eager singleton; the private constructor means get() is the only way to reach it.
     */
    private static final PetManager INSTANCE = new PetManager();
    private static final double SPAWN_DISTANCE = 2.0;
    private static final double REACH = 5.0;
    /**
     * A player who moves less than this many blocks in one tick counts as standing still for the
     * rest timer.
     */
    private static final double MOVE_EPSILON = 0.003;
    /**
     * Entities farther than this from the player are ignored by blast tracking; it is squared
     * before comparison.
     */
    private static final double BLAST_MAX_RANGE = 48.0;

    /**
     * Each triple is blast radius, push power and upward lift for one source type; power and lift
     * are scaled by config.blastMultiplier, the radius is not. For example, TNT with multiplier 1
     * and a pet 4 blocks away gives falloff 0.5, so push 0.85 and lift 0.175.
     */
    private static final double TNT_R = 8.0, TNT_P = 1.7, TNT_L = 0.35;
    private static final double WIND_R = 4.0, WIND_P = 0.6, WIND_L = 0.15;
    private static final double CREE_R = 7.0, CREE_P = 1.6, CREE_L = 0.35;
    private static final double CRYS_R = 9.0, CRYS_P = 2.0, CRYS_L = 0.4;
    private static final double FIRE_R = 5.0, FIRE_P = 1.3, FIRE_L = 0.3;
    private static final double SMAL_R = 2.5, SMAL_P = 0.7, SMAL_L = 0.2;
    private static final double TRID_R = 3.0, TRID_P = 0.9, TRID_L = 0.25;
    private static final double LIGT_R = 6.0, LIGT_P = 1.6, LIGT_L = 0.5;

    public static PetManager get() {
        return INSTANCE;
    }

    private PetManager() {
    }

    private PetConfig config = new PetConfig();

    private final List<Pet> pets = new ArrayList<>();
    private final Random random = new Random();

    /**
     * Null until the first tick after a join or disconnect, which forces every pet to teleport to
     * the player.
     */
    private ResourceKey<Level> lastDimension;
    private Vec3 lastPlayerPos;
    /**
     * Consecutive ticks without movement above MOVE_EPSILON; reset to zero on any larger step.
     */
    private long stillTicks = 0;
    private boolean needRestore = false;

    /**
     * Counts down on every non-resting tick; behaviours are rerolled only when it reaches zero or
     * below.
     */
    private int behaviorCooldown = 0;

    /**
     * Attack key state from the previous tick, so a hit fires only on the press edge and not while
     * the key is held.
     */
    private boolean attackWasDown = false;
    private int attackCooldown = 0;

    /**
     * Replaced every tick with the ids of bolts seen that tick, so a bolt blasts only on the first
     * tick it appears.
     */
    private Set<Integer> knownLightning = new HashSet<>();
    /**
     * Last-tick positions by entity id for each tracked source; an id missing from the next scan
     * triggers a blast at its stored position.
     */
    private final Map<Integer, Vec3> prevTnt = new HashMap<>();
    private final Map<Integer, Vec3> prevWind = new HashMap<>();
    private final Map<Integer, Vec3> prevCreeper = new HashMap<>();
    private final Map<Integer, Vec3> prevCrystal = new HashMap<>();
    private final Map<Integer, Vec3> prevFireball = new HashMap<>();
    private final Map<Integer, Vec3> prevSmallfire = new HashMap<>();
    private final Map<Integer, Vec3> prevTrident = new HashMap<>();

    public void init() {
        config = PetConfig.load();
    }

    public PetConfig config() {
        return config;
    }

    public List<Pet> getPets() {
        return pets;
    }

    /**
     * Despawning pets stay in the list until they finish, so they are excluded here and from the
     * spawn limit.
     */
    public int activeCount() {
        int n = 0;
        for (Pet p : pets) {
            if (!p.isDespawning()) {
                n++;
            }
        }
        return n;
    }

    public boolean shouldWarnPerf() {
        return activeCount() >= config.perfWarnAt;
    }

    /**
     * Returns -1 with no player, 1 when the active count is at maxPets, and 0 after spawning. The
     * pet appears 2 blocks behind the player's horizontal facing and 1.2 above the feet; facing +x
     * at x=10 gives x=8.
     */
    public int spawn(String name) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return -1;
        }
        if (activeCount() >= config.maxPets) {
            return 1;
        }
        Vec3 look = player.getViewVector(1f);
        Vec3 pp = player.position();
        double sx = pp.x - look.x * SPAWN_DISTANCE;
        double sy = pp.y + 1.2;
        double sz = pp.z - look.z * SPAWN_DISTANCE;
        // Clamping to 1 keeps the nextInt bound positive if PetHeads reports no heads.
        int count = Math.max(1, PetHeads.count());
        Pet pet = new Pet(name, random.nextInt(count), sx, sy, sz);
        pets.add(pet);
        saveState();
        return 0;
    }

    /**
     * Saves even when nothing was marked, so the stored list ends up empty either way.
     */
    public int clear() {
        int n = 0;
        for (Pet p : pets) {
            if (!p.isDespawning()) {
                p.markDespawn();
                n++;
            }
        }
        saveState();
        return n;
    }

    /**
     * Names match case-insensitively and are not unique, so every matching active pet is removed.
     */
    public boolean removeByName(String name) {
        boolean found = false;
        for (Pet p : pets) {
            if (!p.isDespawning() && p.name.equalsIgnoreCase(name)) {
                p.markDespawn();
                found = true;
            }
        }
        if (found) {
            saveState();
        }
        return found;
    }

    public List<String> names() {
        List<String> out = new ArrayList<>();
        for (Pet p : pets) {
            if (!p.isDespawning()) {
                out.add(p.name);
            }
        }
        return out;
    }

    /**
     * Unlike removal, this also matches despawning pets. A negative id picks a random head;
     * otherwise the id wraps, so with 10 heads an id of 12 becomes 2. Any custom skin is cleared.
     */
    public boolean setSkin(String name, int id) {
        boolean found = false;
        int count = Math.max(1, PetHeads.count());
        for (Pet p : pets) {
            if (p.name.equalsIgnoreCase(name)) {
                p.headType = id < 0 ? random.nextInt(count) : Math.floorMod(id, count);
                p.customValue = null;
                p.customIsName = false;
                found = true;
            }
        }
        if (found) {
            saveState();
        }
        return found;
    }

    /**
     * The raw input is stored as given; PetHeads.looksLikeName decides once how every matching pet
     * interprets it.
     */
    public boolean setSkinValue(String name, String input) {
        boolean isName = PetHeads.looksLikeName(input);
        boolean found = false;
        for (Pet p : pets) {
            if (p.name.equalsIgnoreCase(name)) {
                p.customValue = input;
                p.customIsName = isName;
                found = true;
            }
        }
        if (found) {
            saveState();
        }
        return found;
    }

    public boolean setSize(String name, String size) {
        boolean found = false;
        for (Pet p : pets) {
            if (p.name.equalsIgnoreCase(name)) {
                p.setSize(size);
                found = true;
            }
        }
        if (found) {
            saveState();
        }
        return found;
    }

    /**
     * Values below 1 become 1. Lowering the limit leaves existing pets alone and only blocks
     * further spawns.
     */
    public void setMaxPets(int n) {
        config.maxPets = Math.max(1, n);
        config.save();
    }

    public int getMaxPets() {
        return config.maxPets;
    }

    public void setRestEnabled(boolean v) {
        config.restEnabled = v;
        config.save();
    }

    public void setRestSeconds(int s) {
        config.restSeconds = Math.max(1, s);
        config.save();
    }

    public int getRestSeconds() {
        return config.restSeconds;
    }

    /**
     * Restoring waits for tick because the player may not exist yet when the join is reported.
     */
    public void onJoin() {
        needRestore = true;
    }

    /**
     * Saves before clearing so the same pets return on the next join; resetting dimension and
     * position makes the first tick back teleport pets and restart the stillness count.
     */
    public void onDisconnect() {
        saveState();
        pets.clear();
        lastDimension = null;
        lastPlayerPos = null;
        stillTicks = 0;
    }

    /**
     * Rebuilds the list from config.pets, discarding any pets in memory, and teleports each
     * restored pet to the player.
     */
    private void restore(LocalPlayer player) {
        pets.clear();
        Vec3 pp = player.position();
        for (PetConfig.SavedPet sp : config.pets) {
            Pet pet = new Pet(sp.name, sp.headType, pp.x, pp.y + 1.2, pp.z);
            pet.setSize(sp.size);
            pet.customValue = sp.value;
            pet.customIsName = sp.isName;
            pet.teleportTo(player);
            pets.add(pet);
        }
    }

    /**
     * Rewrites config.pets from scratch, skipping despawning pets so a removed pet never comes
     * back after a restart.
     */
    private void saveState() {
        config.pets.clear();
        for (Pet p : pets) {
            if (p.isDespawning()) {
                continue;
            }
            PetConfig.SavedPet sp = new PetConfig.SavedPet(p.name, p.headType, p.sizeName);
            sp.value = p.customValue;
            sp.isName = p.customIsName;
            config.pets.add(sp);
        }
        config.save();
    }

    public void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        ClientLevel world = mc.level;
        if (player == null || world == null) {
            return;
        }

        // Restoring runs before the empty check so restored pets are ticked on the same tick.
        if (needRestore) {
            restore(player);
            needRestore = false;
        }

        if (pets.isEmpty()) {
            return;
        }

        Vec3 pos = player.position();
        // On the first tick there is no previous position, so it counts as a still tick.
        double moved = lastPlayerPos == null ? 0 : pos.distanceTo(lastPlayerPos);
        if (moved > MOVE_EPSILON) {
            stillTicks = 0;
        } else {
            stillTicks++;
        }
        lastPlayerPos = pos;
        // Rest is measured in ticks at 20 per second; 30 seconds needs 600 still ticks. The long
        // literal keeps the product from overflowing int.
        boolean resting = config.restEnabled && stillTicks >= config.restSeconds * 20L;

        ResourceKey<Level> dim = world.dimension();
        if (lastDimension == null || !lastDimension.equals(dim)) {
            for (Pet p : pets) {
                p.teleportTo(player);
            }
            lastDimension = dim;
        }

        // Blasts are applied before pets tick, and the attack check runs after, so the ray cast
        // sees this tick's positions.
        handleBlasts(player, world);
        assignBehaviors(player, world, resting);

        // The iterator allows removing finished pets while looping; each pet also gets the whole
        // list.
        Iterator<Pet> it = pets.iterator();
        while (it.hasNext()) {
            Pet p = it.next();
            p.tick(player, moved, pets, world);
            if (p.isFinished()) {
                it.remove();
            }
        }

        handleAttack(mc, player);
    }

    /**
     * While resting, every pet, despawning ones included, orbits with evenly spaced phases; four
     * pets get 0, π/2, π and 3π/2.
     */
    private void assignBehaviors(LocalPlayer player, ClientLevel world, boolean resting) {
        int n = pets.size();

        if (resting) {
            for (int i = 0; i < n; i++) {
                Pet p = pets.get(i);
                p.mode = Pet.Mode.ORBIT;
                p.orbitPhase = 2 * Math.PI * i / Math.max(1, n);
            }
            return;
        }

        // Leaving rest sends only orbiting pets back to FOLLOW; pets in peck or chase keep their
        // mode.
        for (Pet p : pets) {
            if (p.mode == Pet.Mode.ORBIT) {
                p.mode = Pet.Mode.FOLLOW;
            }
        }

        behaviorCooldown--;
        if (behaviorCooldown > 0) {
            return;
        }
        // The next reroll happens 40 to 99 ticks later.
        behaviorCooldown = 40 + random.nextInt(60);

        float peck = config.behaviorPeck ? (float) config.peckChance : 0f;
        float chase = config.behaviorChase ? (float) config.chaseChance : 0f;

        // Only following pets take part. One draw chooses both cases: with peck 0.1 and chase 0.2,
        // r=0.05 pecks, r=0.25 chases and r=0.5 does nothing. n counts despawning pets too.
        for (Pet p : pets) {
            if (p.mode != Pet.Mode.FOLLOW) {
                continue;
            }
            float r = random.nextFloat();
            if (r < peck) {
                ItemEntity item = nearestItem(world, p);
                // With no item within 6 blocks, the pet simply stays in FOLLOW.
                if (item != null) {
                    p.mode = Pet.Mode.PECK;
                    p.modeTimer = 60;
                    p.peckX = item.getX();
                    p.peckY = item.getY();
                    p.peckZ = item.getZ();
                }
            } else if (r < peck + chase && n >= 2) {
                Pet other = randomOtherPet(p);
                if (other != null) {
                    p.mode = Pet.Mode.CHASE;
                    p.modeTimer = 50;
                    p.chaseTarget = other;
                }
            }
        }
    }

    /**
     * The bound starts at 36, the square of 6, so only items within 6 blocks qualify; on a tie the
     * first one found is kept.
     */
    private ItemEntity nearestItem(ClientLevel world, Pet pet) {
        ItemEntity best = null;
        double bestD = 36.0;
        for (Entity e : world.entitiesForRendering()) {
            if (e instanceof ItemEntity item) {
                double dx = item.getX() - pet.x;
                double dy = item.getY() - pet.y;
                double dz = item.getZ() - pet.z;
                double d2 = dx * dx + dy * dy + dz * dz;
                if (d2 < bestD) {
                    bestD = d2;
                    best = item;
                }
            }
        }
        return best;
    }

    /**
     * Makes at most 8 random picks, so it can return null even when a valid partner exists.
     */
    private Pet randomOtherPet(Pet self) {
        if (pets.size() < 2) {
            return null;
        }
        for (int tries = 0; tries < 8; tries++) {
            Pet p = pets.get(random.nextInt(pets.size()));
            if (p != self && !p.isDespawning()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Builds fresh per-type maps from the entities within range each tick. Lightning blasts when
     * first seen, and every other type blasts when its id disappears, using the position it had on
     * the tick before.
     */
    private void handleBlasts(LocalPlayer player, ClientLevel world) {
        Vec3 pp = player.position();
        double range2 = BLAST_MAX_RANGE * BLAST_MAX_RANGE;
        double m = config.blastMultiplier;
        boolean on = config.blastEnabled;

        Map<Integer, Vec3> tnt = new HashMap<>();
        Map<Integer, Vec3> wind = new HashMap<>();
        Map<Integer, Vec3> creeper = new HashMap<>();
        Map<Integer, Vec3> crystal = new HashMap<>();
        Map<Integer, Vec3> fireball = new HashMap<>();
        Map<Integer, Vec3> smallfire = new HashMap<>();
        Map<Integer, Vec3> trident = new HashMap<>();
        Set<Integer> lightning = new HashSet<>();

        for (Entity e : world.entitiesForRendering()) {
            if (e.distanceToSqr(player) > range2) {
                continue;
            }
            int id = e.getId();
            Vec3 epos = e.position();

            if (e instanceof PrimedTnt) {
                tnt.put(id, epos);
            } else if (e instanceof AbstractWindCharge) {
                wind.put(id, epos);
            } else if (e instanceof Creeper c) {
                // Creepers are tracked only while alive and ignited or swelling, so an idle creeper
                // never enters the map; one still here that calmed down or died did not explode,
                // so it is forgotten without a blast.
                if (c.isAlive() && (c.isIgnited() || c.getSwelling(1f) > 0)) {
                    creeper.put(id, epos);
                } else {
                    prevCreeper.remove(id);
                }
            } else if (e instanceof EndCrystal) {
                crystal.put(id, epos);
            } else if (e instanceof SmallFireball) {
                smallfire.put(id, epos);
            } else if (e instanceof LargeFireball) {
                fireball.put(id, epos);
            } else if (e instanceof ThrownTrident) {
                trident.put(id, epos);
            } else if (e instanceof LightningBolt) {
                lightning.add(id);
                if (!knownLightning.contains(id) && on && config.blastLightning) {
                    applyBlast(epos, LIGT_R, LIGT_P * m, LIGT_L * m);
                }
            }
        }

        knownLightning = lightning;

        vanished(prevTnt, tnt, pp, range2, TNT_R, TNT_P * m, TNT_L * m, on && config.blastTnt);
        vanished(prevWind, wind, pp, range2, WIND_R, WIND_P * m, WIND_L * m, on && config.blastWind);
        vanished(prevCreeper, creeper, pp, range2, CREE_R, CREE_P * m, CREE_L * m, on && config.blastCreeper);
        vanished(prevCrystal, crystal, pp, range2, CRYS_R, CRYS_P * m, CRYS_L * m, on && config.blastCrystal);
        vanished(prevFireball, fireball, pp, range2, FIRE_R, FIRE_P * m, FIRE_L * m, on && config.blastFireball);
        vanished(prevSmallfire, smallfire, pp, range2, SMAL_R, SMAL_P * m, SMAL_L * m, on && config.blastSmallFireball);
        vanished(prevTrident, trident, pp, range2, TRID_R, TRID_P * m, TRID_L * m, on && config.blastTrident);
    }

    /**
     * For each id present last tick and absent now, applies a blast at the old position if the
     * type is enabled and that position is within range of the player's current position. The maps
     * are refreshed even when a type is disabled, so enabling it later does not fire old blasts.
     */
    private void vanished(Map<Integer, Vec3> prev, Map<Integer, Vec3> cur, Vec3 pp, double range2, double r, double power, double lift, boolean enabled) {
        for (Map.Entry<Integer, Vec3> en : prev.entrySet()) {
            if (!cur.containsKey(en.getKey())) {
                Vec3 c = en.getValue();
                if (enabled && c.distanceToSqr(pp) <= range2) {
                    applyBlast(c, r, power, lift);
                }
            }
        }
        prev.clear();
        prev.putAll(cur);
    }

    /**
     * Pets within the radius are pushed away from the centre with linear falloff; at radius 8, a
     * pet 2 blocks out gets 0.75 of the power and lift. Despawning pets are affected too.
     */
    private void applyBlast(Vec3 center, double radius, double power, double lift) {
        double r2 = radius * radius;
        for (Pet pet : pets) {
            double dx = pet.x - center.x;
            double dy = pet.y - center.y;
            double dz = pet.z - center.z;
            double d2 = dx * dx + dy * dy + dz * dz;
            if (d2 > r2) {
                continue;
            }
            double dist = Math.sqrt(d2);
            double falloff = 1.0 - dist / radius;
            // A pet exactly on the radius has zero falloff and is skipped.
            if (falloff <= 0) {
                continue;
            }
            // Dividing by 1 instead of a near-zero distance avoids a division blow-up; the
            // direction is then almost zero, so mostly lift applies.
            double len = dist < 1e-4 ? 1 : dist;
            pet.blast(dx / len, dy / len, dz / len, power * falloff, lift * falloff);
        }
    }

    /**
     * The cooldown drops by one every tick, and only a hit resets it to 4, so a miss lets the next
     * press try again right away.
     */
    private void handleAttack(Minecraft mc, LocalPlayer player) {
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        boolean pressed = mc.options.keyAttack.isDown();
        if (config.hitEnabled && pressed && !attackWasDown && attackCooldown <= 0) {
            Pet hit = raycastPet(player);
            if (hit != null) {
                Vec3 look = player.getViewVector(1f);
                // Knockback follows the look direction with a vertical part of 0.2 plus half of
                // look.y; looking level gives exactly 0.2.
                hit.knockback(new Vec3(look.x, 0.2 + look.y * 0.5, look.z));
                if (config.hitSound) {
                    player.playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1f, 1f);
                }
                attackCooldown = 4;
            }
        }
        attackWasDown = pressed;
    }

    /**
     * Casts a segment from the eye 5 blocks along the view and returns the active pet whose box it
     * enters closest to the eye, or null.
     */
    private Pet raycastPet(LocalPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1f);
        Vec3 end = eye.add(look.scale(REACH));
        Pet best = null;
        double bestD = Double.MAX_VALUE;
        for (Pet pet : pets) {
            if (pet.isDespawning()) {
                continue;
            }
            Optional<Vec3> opt = pet.boundingBox().clip(eye, end);
            if (opt.isPresent()) {
                double d = opt.get().distanceToSqr(eye);
                if (d < bestD) {
                    bestD = d;
                    best = pet;
                }
            }
        }
        return best;
    }
}
