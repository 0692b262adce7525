// Stand-in for the base mod cursedfate: cursedfate.entity.WorldCuttingSlashProjectileEntity, a slash that only flies where it is sent.
package cursedfate.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WorldCuttingSlashProjectileEntity extends CursedfateEntity {
    public WorldCuttingSlashProjectileEntity(EntityType<? extends WorldCuttingSlashProjectileEntity> type, Level level) {
        super(type, level);
    }
}
