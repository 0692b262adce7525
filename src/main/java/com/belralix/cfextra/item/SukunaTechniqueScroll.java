/*
 * Using this item on the server writes a weighted random technique ID into one of 22 numbered
 * AbilityNum fields of the player's capability variables, then syncs them. The TECHNIQUES list
 * encodes the weights. IDs 26, 27, 28 and 30 appear twice and 95, 96 and 97 once, so of 11 entries
 * each doubled ID has a 2/11 chance and each single one 1/11. The field is found by reflection
 * from the slot number, and m_41774_ runs only when the write and the sync finish without an
 * exception.
 */
package com.belralix.cfextra.item;

import cursedfate.network.CursedfateModVariables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SukunaTechniqueScroll extends Item {
    /**
     * Shared by every use of the class and built without a seed, so picks differ between runs.
     */
    private static final Random RANDOM = new Random();
    // IDs para las técnicas de Sukuna
    private static final List<Integer> TECHNIQUES = new ArrayList<>();

    static {
        // Técnicas posibles (ID: 26, 27, 28, 30, 95, 96, 97)

        // Las técnicas añadidas 2 veces tienen el doble de probabilidad
        for (int i = 0; i < 2; i++) TECHNIQUES.add(26);
        for (int i = 0; i < 2; i++) TECHNIQUES.add(27);
        for (int i = 0; i < 2; i++) TECHNIQUES.add(28);
        for (int i = 0; i < 2; i++) TECHNIQUES.add(30);
        // Each of these three IDs fills 1 of the 11 entries, half the chance of an ID added twice.
        TECHNIQUES.add(95);
        TECHNIQUES.add(96);
        TECHNIQUES.add(97);
    }

    public SukunaTechniqueScroll() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // ifPresent skips everything when the capability is absent, yet the method still
            // returns m_19090_ below with the stack unchanged.
            serverPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(playerVars -> {
                // Seleccionar una técnica aleatoria de la lista
                int techniqueId = TECHNIQUES.get(RANDOM.nextInt(TECHNIQUES.size()));
                
                // Seleccionar un slot aleatorio (1-22)
                int slotIndex = 1 + RANDOM.nextInt(22);
                
                // Nombre de la variable AbilityNumX a modificar
                String variableName = "AbilityNum" + slotIndex;
                
                // If no declared field matches the built name, getDeclaredField throws and the
                // catch sends the error message, so the stack is kept.
                try {
                    // Usar reflexión para establecer el valor en la variable correcta
                    Field field = playerVars.getClass().getDeclaredField(variableName);
                    field.setAccessible(true);
                    // setDouble only succeeds on a double field, and the int ID is widened, so 27
                    // is stored as 27.0.
                    field.setDouble(playerVars, techniqueId);
                    
                    // Sincronizar variables con el jugador
                    playerVars.syncPlayerVariables(serverPlayer);
                    
                    // Enviar mensaje para notificar al jugador
                    serverPlayer.m_213846_(Component.m_237113_("§aSukuna technique (ID " + techniqueId + ") set to slot " + slotIndex + "!"));
                    
                    // Consumir el item
                    itemStack.m_41774_(1);
                } catch (Exception e) {
                    serverPlayer.m_213846_(Component.m_237113_("§cError setting technique!"));
                    e.printStackTrace();
                }
            });
            
            return InteractionResultHolder.m_19090_(itemStack);
        }
        
        return InteractionResultHolder.m_19098_(itemStack);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag flag) {
        components.add(Component.m_237113_("§7Use to replace an ability in a random slot (1-22) with a Sukuna technique").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("§8120% Dismantle, Maximum Cleave, Enhanced Spiderweb have lower chances").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
