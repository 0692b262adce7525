// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodData: only the members cfextra calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
    }

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean m_38721_() {
        return foodLevel < 20;
    }
}
