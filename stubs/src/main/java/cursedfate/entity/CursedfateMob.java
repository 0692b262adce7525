// Stand-in for the base mod cursedfate: a plain monster for its curses, bosses and shrines that cfextra looks up by id.
package cursedfate.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class CursedfateMob extends Monster {
    public CursedfateMob(EntityType<? extends CursedfateMob> type, Level level) {
        super(type, level);
    }
}
