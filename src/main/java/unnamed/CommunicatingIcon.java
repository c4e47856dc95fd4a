/*
 * Logo panel that also draws an animated sprite whose pixel size comes from a size index of 0, 1
 * or 2. The sprite itself is returned as this panel's listener, so callbacks registered through
 * createListener reach the sprite directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CommunicatingIcon extends LogoPanel {
    private static final int SPRITE_SIZE[] = {8, 12, 16};

    private final AnimatedSprite sprite;

    public CommunicatingIcon(int size) {
        super(size);

        // The sprite sheet stacks one strip per size, so a strip's top is the sum of the smaller
        // sizes: index 2 gives y = 8 + 12 = 20 and a 16-pixel sprite.
        int y = 0;
        for (int i = 0; i < size; i++) {
            y += SPRITE_SIZE[i];
        }
        int spriteSize = SPRITE_SIZE[size];
        sprite = new AnimatedSprite(StringUtils.createSpriteWithOffset("/images/communicating_sprites.png", spriteSize, spriteSize, y), null);
    }

    public final Callback createListener() {
        return sprite;
    }

    protected final void drawContent(Graphics g, ScreenLayout theme, int width, int height, boolean submenu) {
        super.drawContent(g, theme, width, height, submenu);
        // Vertically center the sprite
        Dimension size = sprite.measure(theme, width, height);
        // Drawn at x = 6; e.g. a height of 30 with a sprite measuring 16 high gives y = 7.
        sprite.paintAt(g, theme, getOwner(), 6, (height - size.getHeight()) / 2, size.getWidth(), size.getHeight(), false);
    }
}
