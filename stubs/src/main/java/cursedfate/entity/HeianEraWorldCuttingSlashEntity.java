// Stand-in for the base mod cursedfate: cursedfate.entity.HeianEraWorldCuttingSlashEntity, a slash that only flies where it is sent.
package cursedfate.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HeianEraWorldCuttingSlashEntity extends CursedfateEntity {
    public HeianEraWorldCuttingSlashEntity(EntityType<? extends HeianEraWorldCuttingSlashEntity> type, Level level) {
        super(type, level);
    }
}
