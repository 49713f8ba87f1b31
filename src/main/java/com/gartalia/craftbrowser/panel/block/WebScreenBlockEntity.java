package com.gartalia.craftbrowser.panel.block;

import com.cinemamod.mcef.MCEFBrowser;
import com.gartalia.craftbrowser.panel.client.ClientScreens;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Menyimpan state satu blok layar (URL, ukuran, orientasi). Untuk layar
 * yang sudah dibentuk, semua blok di grup menyimpan {@code formed=true},
 * ukuran grup, URL bersama, dan {@code origin} = blok paling kiri-bawah.
 */
public class WebScreenBlockEntity extends BlockEntity {

    /**
     * Defaults describe an unformed 1x1 screen with no URL.
     */
    private boolean formed = false;
    private BlockPos origin = BlockPos.f_121853_;
    private int width = 1;
    private int height = 1;
    private String url = "";

    // --- State browser klien (hanya terpakai di sisi klien). ---
    /** Lazy browser instance — null sampai dibuat pertama kali. */
    public MCEFBrowser browser;
    /** Resolusi browser saat terakhir dibuat. */
    public int browserW, browserH;
    /** Volume terakhir yang dikirim (-1 = belum pernah). */
    public double lastVolume = -1;

    public WebScreenBlockEntity(BlockPos pos, BlockState state) {
        // WEB_SCREEN_BE must already be registered before any instance is built.
        super(ModRegistry.WEB_SCREEN_BE.get(), pos, state);
    }

    /** Apply formation data. Returns true if any field changed. */
    public boolean apply(boolean formed, BlockPos origin, int width, int height, String url) {
        // The change test runs before the fields are assigned. A null url is stored as "" but is
        // still reported as a change.
        boolean changed = this.formed != formed
                || !this.origin.equals(origin)
                || this.width != width
                || this.height != height
                || !this.url.equals(url);
        this.formed = formed;
        this.origin = origin.m_7949_();
        this.width = width;
        this.height = height;
        this.url = url == null ? "" : url;
        // Only a real change marks the entity dirty and sends an update, so recomputes that change
        // nothing cause no traffic.
        if (changed) {
            m_6596_();
            if (this.f_58857_ != null) {
                // Send data to client for rendering + mark block for re-render.
                this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
        return changed;
    }

    public boolean isFormed() { return formed; }
    /** Apakah blok ini origin grup (paling kiri-bawah). */
    public boolean isOrigin() { return formed && this.f_58858_.equals(origin); }
    public BlockPos getOrigin() { return origin; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getUrl() { return url; }
    /**
     * Whitespace-only URLs count as absent.
     */
    public boolean hasUrl() { return url != null && !url.isBlank(); }

    /** Arah menghadap blok ini. */
    public Direction facing() {
        return m_58900_().m_61143_(WebScreenBlock.f_54117_);
    }

    /** Arah "kanan" pada bidang layar. */
    public Direction rightDir() {
        return facing().m_122428_(); // clockwise horizontal
    }

    // --- Geometri layar, dihitung dari origin + facing. ---

    /** Pojok bawah-kiri permukaan layar, sedikit di depan muka blok. */
    public Vec3 surfaceBottomLeft() {
        Direction f = facing();
        Direction r = rightDir();
        // Only the facing axis is offset; Y stays at the block's bottom edge.
        final double eps = 0.02; // sedikit keluar permukaan, supaya tidak Z-fight
        // Facing north, right east: x = ox, z = oz - 0.02. Facing south, right west: x = ox + 1, z
        // = oz + 1.02, because "left" lies on the +x side.
        double x = origin.m_123341_()
                + (f.m_122429_() > 0 ? 1 : 0)
                + (r.m_122429_() < 0 ? 1 : 0)
                + f.m_122429_() * eps;
        double z = origin.m_123343_()
                + (f.m_122431_() > 0 ? 1 : 0)
                + (r.m_122431_() < 0 ? 1 : 0)
                + f.m_122431_() * eps;
        return new Vec3(x, origin.m_123342_(), z);
    }

    /** Vector normal permukaan (keluar dari layar). */
    public Vec3 normal() { return Vec3.m_82528_(facing().m_122436_()); }

    /** Vector kanan permukaan layar. */
    public Vec3 right() { return Vec3.m_82528_(rightDir().m_122436_()); }

    /** Titik tengah permukaan layar. */
    public Vec3 surfaceCenter() {
        return surfaceBottomLeft()
                .m_82549_(right().m_82490_(width / 2.0))
                .m_82520_(0, height / 2.0, 0);
    }

    /**
     * Hitung titik potong sinar dengan layar. {@code from} dan {@code dir}
     * adalah sinar dari player; return null kalau miss, sinar hampir sejajar,
     * layar di belakang, atau lebih jauh dari maxDistance. u/v di 0..1 dengan
     * v=0 di atas.
     */
    public ScreenHit intersect(Vec3 from, Vec3 dir, double maxDistance) {
        Vec3 n = normal();
        // The sign of denom is not checked, so a ray from behind the surface can also hit.
        double denom = dir.m_82526_(n);
        if (Math.abs(denom) < 1e-6) return null; // hampir sejajar permukaan
        Vec3 bl = surfaceBottomLeft();
        // t counts multiples of dir. It equals blocks only when dir has unit length, and
        // maxDistance is compared against t.
        double t = bl.m_82546_(from).m_82526_(n) / denom;
        if (t <= 0 || t > maxDistance) return null;
        Vec3 hit = from.m_82549_(dir.m_82490_(t));
        Vec3 local = hit.m_82546_(bl);
        double alongRight = local.m_82526_(right());
        // Screens are vertical, so world Y is the up axis.
        double alongUp = local.f_82480_;
        if (alongRight < 0 || alongRight > width) return null;
        if (alongUp < 0 || alongUp > height) return null;
        // Example: 1.5 of width 3 and 0.5 of height 2 give u = 0.5, v = 0.75.
        return new ScreenHit(t, alongRight / width, 1.0 - alongUp / height);
    }

    public record ScreenHit(double distance, double u, double v) {}

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Key names must match those read back in m_142466_.
        tag.m_128379_("formed", formed);
        tag.m_128405_("ox", origin.m_123341_());
        tag.m_128405_("oy", origin.m_123342_());
        tag.m_128405_("oz", origin.m_123343_());
        tag.m_128405_("w", width);
        tag.m_128405_("h", height);
        tag.m_128359_("url", url);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        formed = tag.m_128471_("formed");
        origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
        // Width and height are floored at 1 so the u/v division in intersect never divides by
        // zero.
        width = Math.max(1, tag.m_128451_("w"));
        height = Math.max(1, tag.m_128451_("h"));
        // A changed or cleared URL closes the open browser; the next frame makes it on the new one.
        if (browser != null && !url.equals(tag.m_128461_("url"))) ClientScreens.forget(this);
        url = tag.m_128461_("url");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The client sync tag carries the same full state as the saved data.
        this.m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Untuk blok origin, kotak render mencakup seluruh layar (diperlebar
     * satu blok) supaya tidak terbuang oleh frustum culling; blok lain
     * memakai kotak bawaan.
     */
    @Override
    public AABB getRenderBoundingBox() {
        if (!isOrigin()) return super.getRenderBoundingBox();
        // Math.max keeps the far corner at the origin if the size were below 1.
        BlockPos far = origin
                .m_5484_(rightDir(), Math.max(0, width - 1))
                .m_6630_(Math.max(0, height - 1));
        // Grown by one block on every side so the whole surface stays inside the box.
        return new AABB(origin).m_82367_(new AABB(far)).m_82400_(1.0);
    }

    // --- Pendaftaran posisi ke ScreenRegistry (sisi server). ---

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server levels are registered, matching the filter in ScreenRegistry.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            ScreenRegistry.add(this.f_58857_, this.f_58858_);
        }
    }

    @Override
    public void m_7651_() {
        if (this.f_58857_ != null) {
            if (this.f_58857_.f_46443_) {
                // Sisi klien: lepas state layar ini dari ClientScreens.
                ClientScreens.forget(this);
            } else {
                // Server side: removal from the registry keeps recomputeAll from visiting this
                // position again.
                ScreenRegistry.remove(this.f_58857_, this.f_58858_);
            }
        }
        super.m_7651_();
    }
}
