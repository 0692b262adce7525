/*
 * Holds one prebuilt keyframe animation for five parts named Beam1 to Beam5, the same strings
 * CursedBeamModel uses for its part names. Every channel uses the same target and interpolation
 * and changes only the second component of its vector. Each channel starts at -26, passes a middle
 * keyframe near zero, and ends at its own value at 0.5833, which is also the length passed to the
 * builder.
 */
package com.belralix.cfextra.client.model;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Used only through its static field; it has no instance members.
 */
public class CursedBeamAnimation {
	/**
	 * Built once, when the class is first used. The last keyframes sit exactly at the 0.5833
	 * length, so keyframe times must stay within that value if it changes. Beam1 reaches its
	 * middle keyframe at 0.2083, earlier than the others' 0.3333. It climbs 24 units (from -26 to
	 * -2) in that time, then falls 27 units (to -29) over the remaining 0.375.
	 */
	public static final AnimationDefinition BEAM_ANIMATION = AnimationDefinition.Builder.m_232275_(0.5833F)
    .m_232279_("Beam1", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
    	new Keyframe[]{
    		new Keyframe(0F, KeyframeAnimations.m_253126_(0F,-26F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.2083F, KeyframeAnimations.m_253126_(0F,-2F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0F,-29F,0F), AnimationChannel.Interpolations.f_232229_)
		}))
    .m_232279_("Beam2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
    	new Keyframe[]{
    		new Keyframe(0F, KeyframeAnimations.m_253126_(0F,-26F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.3333F, KeyframeAnimations.m_253126_(0F,-1F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0F,-36F,0F), AnimationChannel.Interpolations.f_232229_)
		}))
    .m_232279_("Beam3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
    	new Keyframe[]{
    		new Keyframe(0F, KeyframeAnimations.m_253126_(0F,-26F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.3333F, KeyframeAnimations.m_253126_(0F,-3F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0F,-24F,0F), AnimationChannel.Interpolations.f_232229_)
		}))
    .m_232279_("Beam4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
    	new Keyframe[]{
    		new Keyframe(0F, KeyframeAnimations.m_253126_(0F,-26F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.3333F, KeyframeAnimations.m_253126_(0F,1F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0F,-29F,0F), AnimationChannel.Interpolations.f_232229_)
		}))
    .m_232279_("Beam5", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
    	new Keyframe[]{
    		new Keyframe(0F, KeyframeAnimations.m_253126_(0F,-26F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.3333F, KeyframeAnimations.m_253126_(0F,-2F,0F), AnimationChannel.Interpolations.f_232229_),
    		new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0F,-28F,0F), AnimationChannel.Interpolations.f_232229_)
		}))
		.m_232282_();
}
