/*
 * Defines a quest-giving mob that leads each player through a chain of requests and heals hurt
 * players nearby. On the server, a right-click reads the player's stage from their persistent data
 * and runs a start step or a check step. Each step advances the stage only when its condition
 * holds. Stage 8 grants the final reward and sets a completion flag that ends later clicks early.
 * Separately, the heal goal writes a tick countdown into the mob's own persistent data, which the
 * per-tick update turns into the synced healing flag.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityShokoIeri extends PathfinderMob {
	/**
	 * Synced flag so clients can see when a heal is playing. It is driven each tick on the server
	 * from heal_animation_ticks.
	 */
	private static final EntityDataAccessor<Boolean> DATA_HEALING = SynchedEntityData.m_135353_(EntityShokoIeri.class, EntityDataSerializers.f_135035_);
	/**
	 * Static, so one set is shared by every instance of this mob; each instance's save writes all
	 * of its UUIDs, and each load adds to it without clearing it.
	 */
	private static final Set<UUID> completedPlayers = new HashSet<>();

	public EntityShokoIeri(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
	}

	/**
	 * Lower numbers win, so floating beats healing, and healing, which claims MOVE and LOOK,
	 * pre-empts strolling and looking while a hurt player is near.
	 */
	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		this.f_21345_.m_25352_(2, new HealPlayerGoal(this));
		this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
	}

	/**
	 * The healing flag must be defined here, defaulting to false, before isHealing or setHealing
	 * can read or write it.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_HEALING, false);
	}

	public boolean isHealing() {
		return this.f_19804_.m_135370_(DATA_HEALING);
	}

	public void setHealing(boolean healing) {
		this.f_19804_.m_135381_(DATA_HEALING, healing);
	}

	/**
	 * A missing key reads as 0, so a player who has never talked to Shoko starts at stage 0 and is
	 * given the first request.
	 */
	private int getQuestStage(Player player) {
		return player.getPersistentData().m_128451_("cfextra_shoko_quest_stage");
	}

	private void setQuestStage(Player player, int stage) {
		player.getPersistentData().m_128405_("cfextra_shoko_quest_stage", stage);
	}

	private boolean hasCompletedAllQuests(Player player) {
		return player.getPersistentData().m_128471_("cfextra_shoko_completed");
	}

	/**
	 * Sums the stack sizes of matching slots; for example, stacks of 3 and 4 dandelions give 7.
	 */
	private int countItem(Player player, Item item) {
		int count = 0;
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (stack.m_41720_() == item)
				count += stack.m_41613_();
		}
		return count;
	}

	/**
	 * Shrinks matching stacks in slot order until the amount is taken: with stacks of 3 and 4 and
	 * an amount of 5, the first drops to 0 and the second to 2. Callers check countItem first.
	 */
	private void removeItems(Player player, Item item, int amount) {
		int remaining = amount;
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (stack.m_41720_() == item) {
				int take = Math.min(stack.m_41613_(), remaining);
				stack.m_41774_(take);
				remaining -= take;
				if (remaining == 0) break;
			}
		}
	}

	/**
	 * Only the server-side player path acts, but both sides return SUCCESS, so the click is
	 * consumed either way.
	 */
	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		if (player instanceof ServerPlayer serverPlayer) {
			// The interaction is reported once per hand, so ignoring the off hand keeps one click
			// from advancing two stages.
			if (hand != InteractionHand.MAIN_HAND) return InteractionResult.SUCCESS;
			// The voice line plays before the completion check, so players who have finished still
			// hear it.
			this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.SHOKO_LINE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
			int stage = getQuestStage(serverPlayer);
			if (hasCompletedAllQuests(serverPlayer)) {
				serverPlayer.m_5661_(Component.m_237113_("§aShoko: You've already proven yourself. Stay safe!"), false);
				return InteractionResult.SUCCESS;
			}
			// Even stages announce a request and move to the next odd stage; odd stages check that
			// request and advance only on success, e.g. 1 becomes 2 once the flowers are handed
			// over. Any stage outside 0 to 8 matches no case, so only the sound plays.
			switch (stage) {
				case 0 -> startQuest1(serverPlayer);
				case 1 -> checkQuest1(serverPlayer);
				case 2 -> startQuest2(serverPlayer);
				case 3 -> checkQuest2(serverPlayer);
				case 4 -> startQuest3(serverPlayer);
				case 5 -> checkQuest3(serverPlayer);
				case 6 -> startQuest4(serverPlayer);
				case 7 -> checkQuest4(serverPlayer);
				case 8 -> completeAllQuests(serverPlayer);
			}
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.SUCCESS;
	}

	private void startQuest1(ServerPlayer player) {
		setQuestStage(player, 1);
		player.m_5661_(Component.m_237113_("§bShoko: Could you bring me some herbs? I need §e5 Dandelions, 5 Poppies, and 5 Blue Orchids§b."), false);
	}

	/**
	 * All three counts must reach 5 before anything is taken, so a partial offer removes nothing;
	 * the reply shows progress such as (3/5).
	 */
	private void checkQuest1(ServerPlayer player) {
		int dandelions = countItem(player, Items.f_41939_);
		int poppies = countItem(player, Items.f_41940_);
		int orchids = countItem(player, Items.f_41941_);
		if (dandelions >= 5 && poppies >= 5 && orchids >= 5) {
			removeItems(player, Items.f_41939_, 5);
			removeItems(player, Items.f_41940_, 5);
			removeItems(player, Items.f_41941_, 5);
			setQuestStage(player, 2);
			player.m_5661_(Component.m_237113_("§aShoko: Thank you! These will help. Next, I need something powerful..."), false);
		} else {
			player.m_5661_(Component.m_237113_("§eShoko: I still need 5 Dandelions (" + dandelions + "/5), 5 Poppies (" + poppies + "/5), and 5 Blue Orchids (" + orchids + "/5)."), false);
		}
	}

	private void startQuest2(ServerPlayer player) {
		setQuestStage(player, 3);
		player.m_5661_(Component.m_237113_("§bShoko: To continue my research, I need an §eEnchanted Golden Apple and a Totem of Undying§b."), false);
	}

	private void checkQuest2(ServerPlayer player) {
		boolean hasApple = countItem(player, Items.f_42437_) >= 1;
		boolean hasTotem = countItem(player, Items.f_42747_) >= 1;
		if (hasApple && hasTotem) {
			removeItems(player, Items.f_42437_, 1);
			removeItems(player, Items.f_42747_, 1);
			setQuestStage(player, 4);
			player.m_5661_(Component.m_237113_("§aShoko: Incredible! You're stronger than I thought. Now, a real test..."), false);
		} else {
			player.m_5661_(Component.m_237113_("§eShoko: I need both an Enchanted Golden Apple and a Totem of Undying."), false);
		}
	}

	private void startQuest3(ServerPlayer player) {
		setQuestStage(player, 5);
		player.m_5661_(Component.m_237113_("§bShoko: Prove your strength. Defeat the §5Wither§b."), false);
	}

	/**
	 * The flag is read from the player's persistent data, and this class never sets it; the stage
	 * moves on only once it is true.
	 */
	private void checkQuest3(ServerPlayer player) {
		if (player.getPersistentData().m_128471_("cfextra_killed_wither")) {
			setQuestStage(player, 6);
			player.m_5661_(Component.m_237113_("§aShoko: You defeated the Wither! One last request..."), false);
		} else {
			player.m_5661_(Component.m_237113_("§eShoko: The Wither is still out there. Come back when it's done."), false);
		}
	}

	private void startQuest4(ServerPlayer player) {
		setQuestStage(player, 7);
		player.m_5661_(Component.m_237113_("§bShoko: Master your Cursed Energy. Reach §e15 CE Mastery and 25 Innate Mastery§b."), false);
	}

	/**
	 * If the capability is absent, the method returns with no message and the stage stays at 7.
	 * The casts to int affect only the message; the comparison uses the raw values.
	 */
	private void checkQuest4(ServerPlayer player) {
		CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
			.orElse(null);
		if (vars == null) return;
		if (vars.CEMastery >= 15 && vars.InnateMastery >= 25) {
			setQuestStage(player, 8);
			player.m_5661_(Component.m_237113_("§aShoko: You've done it. Let me teach you something..."), false);
		} else {
			player.m_5661_(Component.m_237113_("§eShoko: You need 15 CE Mastery (current: " + (int) vars.CEMastery +
			") and 25 Innate Mastery (current: " + (int) vars.InnateMastery + ")."), false);
		}
	}

	/**
	 * Sets the flag that the interact handler checks first, so later clicks take the early branch.
	 * The unlock is synced only when the capability is present, while the message, sound and
	 * particles happen regardless.
	 */
	private void completeAllQuests(ServerPlayer player) {
		completedPlayers.add(player.m_20148_());
		player.getPersistentData().m_128379_("cfextra_shoko_completed", true);
		setQuestStage(player, 8);
		CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (vars != null) {
			vars.RCTUnlocked = true;
			vars.syncPlayerVariables(player);
		}
		player.m_5661_(Component.m_237113_("§f§lShoko:§6§l You've earned the power of Reverse Cursed Technique! Use it wisely."), false);
		this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
		}
	}

	private static class HealPlayerGoal extends Goal {
		private final EntityShokoIeri shoko;
		private ServerPlayer target;
		private int tickCounter;

		public HealPlayerGoal(EntityShokoIeri shoko) {
			this.shoko = shoko;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		/**
		 * Searches a box widened by 10 on every side for live server players and takes the first
		 * one in list order below max health, not the nearest or the most hurt.
		 */
		@Override
		public boolean m_8036_() {
			AABB area = this.shoko.m_20191_().m_82400_(10.0D);
			List<ServerPlayer> players = this.shoko.m_9236_().m_6443_(ServerPlayer.class, area,
				p -> p.m_6084_());
			for (ServerPlayer p : players) {
				if (p.m_21223_() < p.m_21233_()) {
					this.target = p;
					return true;
				}
			}
			return false;
		}

		@Override
		public void m_8056_() {
			this.tickCounter = 0;
		}

		/**
		 * Chases the target every tick and heals 4 once at least 40 ticks have passed and the
		 * squared distance is at most 16, i.e. within 4 blocks. If the target is out of range at
		 * tick 40, the counter keeps rising and the heal fires on the first tick in range.
		 */
		@Override
		public void m_8037_() {
			if (target == null) return;
			shoko.m_21573_().m_5624_(target, 1.0D);
			tickCounter++;
			if (tickCounter >= 40 && target.m_20280_(shoko) <= 16.0) {
				tickCounter = 0;
				target.m_5634_(4);
				if (shoko.m_9236_() instanceof ServerLevel serverLevel) {
					serverLevel.m_8767_(ParticleTypes.f_123750_, target.m_20185_(), target.m_20186_() + 2, target.m_20189_(),
					5, 0.3, 0.3, 0.3, 0.1);
				}
				// Arms a 10-tick countdown that the mob's tick turns into the synced healing flag.
				shoko.getPersistentData().m_128405_("heal_animation_ticks", 10);
			}
		}

		private boolean hasRCT(ServerPlayer player) {
			CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
			return vars != null && vars.RCTUnlocked;
		}
	}

	/**
	 * The countdown exists only in the server's persistent data, so on the client healTicks is 0,
	 * and the else-if keeps the client from writing the synced flag. A countdown of 10 keeps the
	 * flag true for 10 ticks, and it clears on the next tick.
	 */
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!this.m_9236_().f_46443_ && this.m_8077_() && !this.m_21532_()) {
			this.m_21530_();
		}
		int healTicks = this.getPersistentData().m_128451_("heal_animation_ticks");
		if (healTicks > 0) {
			this.setHealing(true);
			this.getPersistentData().m_128405_("heal_animation_ticks", healTicks - 1);
		} else if (!this.m_9236_().f_46443_) {
			this.setHealing(false);
		}
	}

	/**
	 * Each UUID is stored as a key with the value true; only the keys are used when reading back.
	 */
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		CompoundTag completedTag = new CompoundTag();
		for (UUID id : completedPlayers) {
			completedTag.m_128379_(id.toString(), true);
		}
		tag.m_128365_("CompletedPlayers", completedTag);
	}

	/**
	 * Converts each key back with UUID.fromString, which throws on a key that is not a UUID
	 * string.
	 */
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("CompletedPlayers")) {
			CompoundTag completedTag = tag.m_128469_("CompletedPlayers");
			for (String key : completedTag.m_128431_()) {
				completedPlayers.add(UUID.fromString(key));
			}
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
			.m_22268_(Attributes.f_22276_, 40.0)
			.m_22268_(Attributes.f_22279_, 0.25);
	}
}
