package oml.example.petmodoml.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Cấu hình có thể chỉnh bằng tay trong config/petmodoml.json.
 */
public class PetConfig {
	/** Một pet đã tạo — lưu để khôi phục. */
	public static class SavedPet {
		public String name;
		public int headType;
		public String size = "normal"; // small / normal / big
		public String value = null;   // giá trị tuỳ chỉnh
		public boolean isName = false; // true → value là tên
		/**
		 * Gson can build through this constructor, so the defaults (size "normal") stay for keys
		 * absent from the JSON.
		 */
		public SavedPet() {
		}
		public SavedPet(String name, int headType, String size) {
			this.name = name;
			this.headType = headType;
			this.size = size;
		}
	}

	/**
	 * Field initialisers are the defaults that load() falls back to; keys missing from the file
	 * keep these values.
	 */
	public int maxPets = 20;       // giới hạn số pet
	public int perfWarnAt = 12;    // ngưỡng cảnh báo hiệu năng theo số pet
	public boolean restEnabled = true;
	public int restSeconds = 60;
	public double maxSpeed = 0.55;   // blocks/tick ở xa
	public double minSpeed = 0.04;   // tốc độ tối thiểu khi còn rất gần
	public double speedGain = 0.09;  // tăng tốc theo khoảng cách ngang tới người chơi
	public double steer = 0.08;      // quán tính khi trôi về mục tiêu
	public double damping = 0.91;    // nhớt giữ tốc độ (vẫn mượt nhưng KHÔNG trôi vô hạn)
	public double maxAccel = 0.09;   // giới hạn |Δvận tốc| mỗi tick → đường cong mềm
	public double hoverHeight = 1.1;       // độ cao bay so với chân người chơi
	public double minDistance = 1.5;       // bán kính an toàn — KHÔNG lao vào người chơi
	public double followRadius = 3.0;      // bán kính đi lang quanh người chơi
	public double teleportDist = 30.0;     // quá xa → dịch chuyển về (tránh kéo lê)
	public double yawSmooth = 0.12;        // hệ số làm mượt quay ngang — nhỏ = quay chậm, mượt
	public double maxYawStep = 7.0;        // giới hạn bước quay ngang/tick (độ) → quay chậm, mượt, không snap
	// --- Quỹ đạo quanh người chơi (ORBIT) ---
	public double orbitRadius = 1.7;       // bán kính quỹ đạo quanh chủ
	public double orbitHeight = 2.4;       // độ cao quỹ đạo
	public double orbitSpeed = 0.045;      // tốc độ quét góc (rad/tick)
	public double petSeparation = 1.1;     // bán kính né các pet khác (tránh dồn)
	public double separationForce = 0.06;  // lực đẩy ra khỏi pet khác
	// --- Đánh pet → emote (bị đánh bạt) ---
	public boolean hitEnabled = true;
	public boolean hitSound = true;        // phát tiếng khi đánh bạt
	public double hitPower = 0.8;          // lực đẩy ngang khi chịu cú đánh
	public double hitVertical = 0.4;       // hất lên một chút
	public int flungTicks = 16;            // số tick bị đẩy bay (bỏ qua steering)
	// --- Tương tác nổ → emote ---
	public boolean blastEnabled = true;    // bật/tắt hệ tương tác nổ
	public double blastMultiplier = 1.0;   // chỉnh cường độ chung (0.5 yếu, 1.5 bay xa)
	public double gravity = 0.045;         // trọng lực (per tick²) khi rơi xuống sau khi nổ
	public int downMinTicks = 40;          // ngất/nằm đất tối thiểu trước khi bay lại (~2s)
	/**
	 * If this is below downMinTicks, blast always uses downMinTicks.
	 */
	public int downMaxTicks = 100;         // ngất/nằm đất tối đa (~5s) — ngẫu nhiên mỗi pet
	// Bật/tắt TỪNG loại nổ
	public boolean blastTnt = true;
	public boolean blastWind = true;
	public boolean blastCreeper = true;
	public boolean blastCrystal = true;
	public boolean blastFireball = true;
	public boolean blastSmallFireball = true;
	public boolean blastTrident = true;
	public boolean blastLightning = true;
	// --- Hành vi bay nâng cao ---
	public boolean behaviorPeck = true;          // cho phép pet mổ khối (tắt → không mổ)
	public boolean behaviorChase = true;         // cho phép đuổi nhau (CHASE) (tắt → không đuổi)
	public double peckChance = 0.30;             // tỉ lệ mổ khối (khi behaviorPeck bật)
	public double chaseChance = 0.25;            // tỉ lệ đuổi pet khác (khi behaviorChase bật)
	// --- Độ lớn mô hình ---
	public double sizeSmall = 0.6;   // hệ số scale thu nhỏ
	public double sizeBig = 1.6;     // hệ số scale phóng to
	public List<SavedPet> pets = new ArrayList<>(); // dàn pet đã lưu

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static PetConfig active;

	/**
	 * Lazily creates defaults without reading disk. load() replaces the instance, so callers
	 * should call get() each time instead of keeping a reference.
	 */
	public static PetConfig get() {
		if (active == null) active = new PetConfig();
		return active;
	}

	private static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve("petmodoml.json");
	}

	/** Đọc từ đĩa; dùng mặc định nếu thiếu. Trả về config đang dùng. */
	public static PetConfig load() {
		Path p = path();
		if (Files.exists(p)) {
			try (Reader r = Files.newBufferedReader(p)) {
				PetConfig c = GSON.fromJson(r, PetConfig.class);
				// fromJson returns null for an empty file; that falls through to defaults.
				if (c != null) {
					// Guarantees pets is never null after load, for example when the JSON holds an
					// explicit null.
					if (c.pets == null) c.pets = new ArrayList<>(); // file cũ thiếu trường pets
					active = c;
					return active;
				}
			} catch (Exception e) {
				// Any read or parse error leaves the file unchanged and uses defaults; a later
				// save() overwrites it.
				System.err.println("[petmodoml] config load failed: " + e);
			}
		}
		active = new PetConfig();
		return active;
	}

	/** Ghi config xuống đĩa (tự tạo file nếu thiếu). */
	public void save() {
		// Rewrites the whole file. Failures are only logged, so in-memory values stay but are not
		// persisted.
		try (Writer w = Files.newBufferedWriter(path())) {
			GSON.toJson(this, w);
		} catch (Exception e) {
			System.err.println("[petmodoml] config save failed: " + e);
		}
	}
}
