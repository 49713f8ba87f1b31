/*
 * Draws a screen block's surface as flat quads in the block entity's pose: a solid dark backing
 * quad, then either the browser's texture or, when there is no URL or no texture yet, a centered
 * 16:9 idle card. The main draw method reads the surface's bottom-left corner, right and normal
 * vectors and its size from the block entity. Both helpers build their quad from that corner by
 * stepping w along right and h along up. Each helper turns culling off for its draw and back on
 * afterwards, so culling is left on.
 */
package com.gartalia.craftbrowser.panel.client;

import com.cinemamod.mcef.MCEFBrowser;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.gartalia.craftbrowser.panel.block.WebScreenBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Renderiza la página del navegador (textura de MCEF) sobre la superficie de la
 * pantalla. IDLE si no hay página cargada.
 */
public class WebScreenRenderer implements BlockEntityRenderer<WebScreenBlockEntity> {

    private static final ResourceLocation IDLE = new ResourceLocation("craftbrowser", "textures/gui/screen_idle.png");

    public WebScreenRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(WebScreenBlockEntity be,
                       float partialTick,
                       PoseStack pose,
                       MultiBufferSource buffers,
                       int packedLight,
                       int packedOverlay) {

        // Only the origin entity draws, covering the whole w-by-h surface in one pass; every other
        // entity returns before touching any render state.
        if (!be.isOrigin()) return;

        ClientScreens.seen(be);
        // Both calls run before be.browser is read for the texture lookup below.
        ClientScreens.ensureBrowser(be);

        // Esquina inferior-izquierda en espacio mundo y convertida al espacio
        // del PoseStack (que ya viene trasladado al origen del bloque).
        BlockPos o = be.m_58899_();
        Vec3 blWorld = be.surfaceBottomLeft();
        Vec3 bl = blWorld.m_82492_(o.m_123341_(), o.m_123342_(), o.m_123343_());
        Vec3 right = be.right();
        // Up is fixed to world +Y, so the surface's height always runs vertically, while right and
        // normal come from the block entity.
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 normal = be.normal();
        // The page and idle card are drawn at front, 0.006 along the normal, while the backing
        // quad stays at bl; without that offset the coplanar quads would fight in the depth test,
        // which is enabled for both draws.
        Vec3 front = bl.m_82549_(normal.m_82490_(0.006));
        // Width and height multiply right and up directly, so w=3 puts the right edge at bl plus 3
        // times right.
        int w = be.getWidth();
        int h = be.getHeight();
        // The pose's current matrix is applied to every vertex, so the quads inherit the
        // translation the pose already carries.
        Matrix4f m = pose.m_85850_().m_252922_();

        // Fondo oscuro siempre presente, detrás de la página.
        colorQuad(m, bl, right, up, w, h, 0x0B, 0x0F, 0x14, 255);

        MCEFBrowser browser = be.browser;
        // texId stays 0 when there is no browser or no renderer, and 0 counts below as no texture,
        // which sends the draw to the idle card.
        int texId = 0;
        if (browser != null && browser.getRenderer() != null) {
            texId = browser.getRenderer().getTextureID();
        }

        // The page is drawn only when a URL is set and a texture exists; if either is missing, the
        // idle card is drawn instead. The page texture goes in with smooth=false, so its filtering
        // is left as it is.
        if (be.hasUrl() && texId != 0) {
            glTexQuad(m, texId, front, right, up, w, h, false);
        } else {
            int tid = Minecraft.m_91087_().m_91097_().m_118506_(IDLE).m_117963_();
            // Contener la tarjeta 16:9 dentro de la superficie, centrada.
            double iw = w, ih = w * 9.0 / 16.0;
            // Starts from full width at 16:9 and switches to full height when that is too tall:
            // w=4, h=2 gives ih=2.25 > 2, so ih=2 and iw≈3.56; w=3, h=3 gives ih≈1.69 and iw=3.
            if (ih > h) { ih = h; iw = h * 16.0 / 9.0; }
            // Shifts the card by half the leftover space on each axis: for w=4, h=2 that is
            // (4-3.56)/2≈0.22 along right and 0 along up.
            Vec3 idleBl = front.m_82549_(right.m_82490_((w - iw) / 2.0)).m_82549_(up.m_82490_((h - ih) / 2.0));
            // The idle texture is drawn with smooth=true, which sets LINEAR filtering on it before
            // the draw.
            glTexQuad(m, tid, idleBl, right, up, iw, ih, true);
        }
    }

    /**
     * Fija filtro LINEAR (min y mag) sobre la textura GL.
     */
    private static void setSmoothFilter(int textureId) {
        // Binding comes first because GL texture parameters apply to the bound texture; the filter
        // then stays on that texture for later draws as well.
        RenderSystem.bindTexture(textureId);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
    }

    @Override
    public boolean m_5932_(WebScreenBlockEntity be) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 128;
    }

    /**
     * Cuadrilátero de color sólido, dibujado sin cull.
     */
    private static void colorQuad(Matrix4f m, Vec3 bl, Vec3 right, Vec3 up,
                                  double w, double h,
                                  int r, int g, int b, int a) {
        // Culling is off so the quad shows from either side whatever its vertex winding; blending
        // plus depth test with depth writes let it hide what lies behind it.
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator t = Tesselator.m_85913_();
        BufferBuilder buf = t.m_85915_();
        // The corners are bl, bl+w·right, that plus h·up, and bl+h·up, emitted in the order bl,
        // br, tr, tl as one QUADS quad.
        Vec3 br = bl.m_82549_(right.m_82490_(w));
        Vec3 tr = br.m_82549_(up.m_82490_(h));
        Vec3 tl = bl.m_82549_(up.m_82490_(h));

        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        buf.m_252986_(m, (float) bl.f_82479_, (float) bl.f_82480_, (float) bl.f_82481_).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(m, (float) br.f_82479_, (float) br.f_82480_, (float) br.f_82481_).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(m, (float) tr.f_82479_, (float) tr.f_82480_, (float) tr.f_82481_).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(m, (float) tl.f_82479_, (float) tl.f_82480_, (float) tl.f_82481_).m_6122_(r, g, b, a).m_5752_();
        t.m_85914_();

        // Only culling is restored; blend and depth settings stay as set here.
        RenderSystem.enableCull();
    }

    /**
     * Quad texturizado en mundo con UV propios, dibujado sin cull.
     *
     * {@code smooth} = true fuerza el filtro LINEAR sobre la textura
     * (setSmoothFilter) antes de dibujar.
     */
    private static void glTexQuad(Matrix4f m, int textureId,
                                  Vec3 bl, Vec3 right, Vec3 up,
                                  double w, double h,
                                  boolean smooth) {
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        RenderSystem.setShader(GameRenderer::m_172820_);
        // Puts the texture in sampler slot 0 for the shader; the slot is reset to 0 once the draw
        // is done.
        RenderSystem.setShaderTexture(0, textureId);
        if (smooth) setSmoothFilter(textureId);

        Tesselator t = Tesselator.m_85913_();
        BufferBuilder buf = t.m_85915_();

        Vec3 br = bl.m_82549_(right.m_82490_(w));
        Vec3 tr = br.m_82549_(up.m_82490_(h));
        Vec3 tl = bl.m_82549_(up.m_82490_(h));

        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // UVs map v=0 to the top corners and v=1 to the bottom ones, so the texture's first row
        // appears at the top edge; the vertex color is opaque white so it does not tint the
        // texture.
        buf.m_252986_(m, (float) bl.f_82479_, (float) bl.f_82480_, (float) bl.f_82481_).m_7421_(0, 1).m_6122_(255, 255, 255, 255).m_5752_();
        buf.m_252986_(m, (float) br.f_82479_, (float) br.f_82480_, (float) br.f_82481_).m_7421_(1, 1).m_6122_(255, 255, 255, 255).m_5752_();
        buf.m_252986_(m, (float) tr.f_82479_, (float) tr.f_82480_, (float) tr.f_82481_).m_7421_(1, 0).m_6122_(255, 255, 255, 255).m_5752_();
        buf.m_252986_(m, (float) tl.f_82479_, (float) tl.f_82480_, (float) tl.f_82481_).m_7421_(0, 0).m_6122_(255, 255, 255, 255).m_5752_();
        t.m_85914_();

        // Resetting slot 0 means later draws do not pick up this texture from it.
        RenderSystem.setShaderTexture(0, 0);
        RenderSystem.enableCull();
    }
}
