// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodData: only the members cfextra and the stand-in call.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    // tick (on the server): each 4 exhaustion costs a point of saturation, or of food once saturation is gone
    // (the stand-in's world is never peaceful)
    public void m_38710_() {
        if (exhaustionLevel <= 4.0F) return;
        exhaustionLevel -= 4.0F;
        if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1.0F, 0);
        else foodLevel = Math.max(foodLevel - 1, 0);
    }

    public void m_38703_(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }

    public int m_38702_() {
        return foodLevel;
    }

    public boolean m_38721_() {
        return foodLevel < 20;
    }
}
