/*
 * Maps the current map language to one of three Android resource ids for each AR
 * walking-navigation text or image, so callers can show it in the chosen language. Each getter
 * switches on the inherited language field at call time: traditional Chinese picks the resource
 * ending in _cht, English picks the one ending in _en, and every other constant falls to the
 * unsuffixed default. No state is kept here beyond what the superclass holds, so after
 * construction the getters can be called in any order and as often as needed. Two image getters,
 * the second and fourth guide images, give traditional Chinese the same drawable as the default
 * branch. Results are ids, not loaded resources, so callers still resolve them through a Context.
 */
package com.baidu.platform.comapi.walknavi.resources;

import android.content.Context;

import com.baidu.baidumapsdk_api.R;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.resources.language.LanguageResources;

/**
 * Picks the traditional Chinese, English or default resource id of the AR walk navigation
 * texts and images for the current map language.
 */
public class ArWalkNaviResources extends LanguageResources {
    /**
     * Hands both arguments straight to LanguageResources; the getters below only read the language
     * field the superclass exposes, so whatever the superclass derives from mapLanguage decides
     * every id returned here.
     */
    public ArWalkNaviResources(Context context, MapLanguage mapLanguage) {
        super(context, mapLanguage);
    }

    /**
     * Resolves the prompt id by language; for example, with language set to ENGLISH the switch
     * takes the second case and returns R.string.sdk_ar_lift_your_phone_en, which the caller
     * passes to getString.
     */
    public int getLiftYourPhoneTextId() {
        int i;
        // Every getter switches on an enum field, so a null language makes the switch throw
        // NullPointerException before any case is tested, and no fallback id is returned.
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_lift_your_phone_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_lift_your_phone_en;
                break;
            // The default branch covers every constant not named above, so a language with no
            // dedicated translation still gets the base resource and the method never returns an
            // unset value.
            default:
                i = R.string.sdk_ar_lift_your_phone;
                break;
        }
        // Returns an id, not text; the value is only meaningful against the Resources of a Context
        // from the same package that generated R.
        return i;
    }

    /**
     * Same three-way choice as the prompt above, applied to the upgrade notice text; adding a new
     * language means adding a case here and in every sibling getter.
     */
    public int getNavigationUpgradeTextId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_NavigationNewUpgrade_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_NavigationNewUpgrade_en;
                break;
            default:
                i = R.string.sdk_ar_NavigationNewUpgrade;
                break;
        }
        return i;
    }

    /**
     * Picks the settings-instructions text id; traditional Chinese and English each have their own
     * resource, all others share the default.
     */
    public int getNavigationSettingInstructionsId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_navigation_setting_instructions_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_navigation_setting_instructions_en;
                break;
            default:
                i = R.string.sdk_ar_navigation_setting_instructions;
                break;
        }
        return i;
    }

    /**
     * Picks the starting-up message id; the language is read on each call rather than cached, so
     * the result always follows the current field value.
     */
    public int getNavigationStartingUpId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_navigation_starting_up_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_navigation_starting_up_en;
                break;
            default:
                i = R.string.sdk_ar_navigation_starting_up;
                break;
        }
        return i;
    }

    /**
     * Chooses the permission-missing message id; for a constant such as one with no case here,
     * control falls through to the default and returns sdk_ar_no_walk_navi_permission.
     */
    public int getNoWalkNaviPermissionId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_no_walk_navi_permission_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_no_walk_navi_permission_en;
                break;
            default:
                i = R.string.sdk_ar_no_walk_navi_permission;
                break;
        }
        return i;
    }

    /**
     * Text ids under the wsdk_string_arnpc prefix follow the same suffix scheme as the sdk_ar
     * ones: _cht, _en, or none.
     */
    public int getNpcDialogNoNetworkId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.wsdk_string_arnpc_dialog_no_network_cht;
                break;
            case ENGLISH:
                i = R.string.wsdk_string_arnpc_dialog_no_network_en;
                break;
            default:
                i = R.string.wsdk_string_arnpc_dialog_no_network;
                break;
        }
        return i;
    }

    /**
     * Picks the download dialog text id in the same three-way way as the no-network dialog above.
     */
    public int getNpcDialogDownloadId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.wsdk_string_arnpc_dialog_npc_download_cht;
                break;
            case ENGLISH:
                i = R.string.wsdk_string_arnpc_dialog_npc_download_en;
                break;
            default:
                i = R.string.wsdk_string_arnpc_dialog_npc_download;
                break;
        }
        return i;
    }

    /**
     * Picks the update dialog text id; the base, _cht and _en resources must all exist, since any
     * of the three can be returned.
     */
    public int getNpcDialogUpdateId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.wsdk_string_arnpc_dialog_npc_update_cht;
                break;
            case ENGLISH:
                i = R.string.wsdk_string_arnpc_dialog_npc_update_en;
                break;
            default:
                i = R.string.wsdk_string_arnpc_dialog_npc_update;
                break;
        }
        return i;
    }

    /**
     * Picks the pedestrian navigation title text id by language.
     */
    public int getPedestrianNavigationId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_pedestrian_navigation_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_pedestrian_navigation_en;
                break;
            default:
                i = R.string.sdk_ar_pedestrian_navigation;
                break;
        }
        return i;
    }

    /**
     * Picks the put-down-phone prompt id; pairs with the lift-your-phone prompt above, and both
     * follow the same language rule.
     */
    public int getPutDownYourPhoneId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_put_down_your_phone_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_put_down_your_phone_en;
                break;
            default:
                i = R.string.sdk_ar_put_down_your_phone;
                break;
        }
        return i;
    }

    /**
     * Picks the realistic-navigation instructions text id; ENGLISH returns the _en variant.
     */
    public int getRealisticNavigationInstructionsId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_realistic_navigation_instructions_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_realistic_navigation_instructions_en;
                break;
            default:
                i = R.string.sdk_ar_realistic_navigation_instructions;
                break;
        }
        return i;
    }

    /**
     * Picks the text id about automatic switching between reality and flat navigation.
     */
    public int getRealityFlatNavigationSwitchingId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_reality_flat_navigation_automatic_switching_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_reality_flat_navigation_automatic_switching_en;
                break;
            default:
                i = R.string.sdk_ar_reality_flat_navigation_automatic_switching;
                break;
        }
        return i;
    }

    /**
     * Unlike most getters this returns a drawable id, so callers must load it as an image, not as
     * a string; the language switch is the same.
     */
    public int get6DofSettingImageId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_6dof_setting_cht;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_6dof_setting_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_setting;
                break;
        }
        return i;
    }

    /**
     * Picks the message id shown for a system version too low for AR walking navigation.
     */
    public int getSystemVersionLowId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_system_version_low_cant_ar_walk_navi_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_system_version_low_cant_ar_walk_navi_en;
                break;
            default:
                i = R.string.sdk_ar_system_version_low_cant_ar_walk_navi;
                break;
        }
        return i;
    }

    /**
     * Picks the use-normal-navigation text id in the same three-way way.
     */
    public int getUseNormalNaviId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_use_normal_navi_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_use_normal_navi_en;
                break;
            default:
                i = R.string.sdk_ar_use_normal_navi;
                break;
        }
        return i;
    }

    /**
     * Picks the question text id about AR pedestrian navigation functions; the matching answers
     * come from the function getters further down.
     */
    public int getArPedestrianFunctionsQuestionId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_what_are_the_functions_of_ar_pedestrian_navigation_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_what_are_the_functions_of_ar_pedestrian_navigation_en;
                break;
            default:
                i = R.string.sdk_ar_what_are_the_functions_of_ar_pedestrian_navigation;
                break;
        }
        return i;
    }

    /**
     * Picks the what-is-AR-navigation text id; any language other than the two named ones gets the
     * base resource.
     */
    public int getWhatIsArPedestrianNaviId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_what_is_ar_pedestrian_navigation_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_what_is_ar_pedestrian_navigation_en;
                break;
            default:
                i = R.string.sdk_ar_what_is_ar_pedestrian_navigation;
                break;
        }
        return i;
    }

    /**
     * Picks the indoor-navigation-unavailable message id; despite living in the AR class, its
     * resources use the sdk_ prefix without ar_.
     */
    public int getIndoorNaviUnavailableId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_indoor_navigation_temporarily_unavailable_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_indoor_navigation_temporarily_unavailable_en;
                break;
            default:
                i = R.string.sdk_indoor_navigation_temporarily_unavailable;
                break;
        }
        return i;
    }

    /**
     * Picks the text id saying a model update succeeded.
     */
    public int getModelUpdatedSuccessId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_model_updated_success_take_effect_next_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_model_updated_success_take_effect_next_en;
                break;
            default:
                i = R.string.sdk_model_updated_success_take_effect_next;
                break;
        }
        return i;
    }

    /**
     * Picks the message id shown when 3D model navigation is not supported.
     */
    public int getNotSupport3dModelNaviId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_not_support_3d_model_navigation_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_not_support_3d_model_navigation_en;
                break;
            default:
                i = R.string.sdk_not_support_3d_model_navigation;
                break;
        }
        return i;
    }

    /**
     * Picks the text id about switching to normal map navigation; its resources use the sdk_walk_
     * prefix.
     */
    public int getSwitchNormalMapNaviId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_walk_switch_normal_map_navi_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_walk_switch_normal_map_navi_en;
                break;
            default:
                i = R.string.sdk_walk_switch_normal_map_navi;
                break;
        }
        return i;
    }

    /**
     * Picks the switching-to-3D-model notice id.
     */
    public int getSwitchingTo3dModelNaviId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_switching_to_3d_model_navigation_for_you_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_switching_to_3d_model_navigation_for_you_en;
                break;
            default:
                i = R.string.sdk_switching_to_3d_model_navigation_for_you;
                break;
        }
        return i;
    }

    /**
     * Picks the prompt id asking the user to take the phone again after an intersection.
     */
    public int getTakePhoneAgainAfterIntersectionId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_take_phone_again_when_after_passing_the_intersection_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_take_phone_again_when_after_passing_the_intersection_en;
                break;
            default:
                i = R.string.sdk_take_phone_again_when_after_passing_the_intersection;
                break;
        }
        return i;
    }

    /**
     * Picks the walk-to-open-areas prompt id by language.
     */
    public int getWalkToOpenAreasId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_walk_please_walk_to_open_areas_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_walk_please_walk_to_open_areas_en;
                break;
            default:
                i = R.string.sdk_walk_please_walk_to_open_areas;
                break;
        }
        return i;
    }

    /**
     * Picks the weak indoor positioning signal message id.
     */
    public int getWeakIndoorSignalId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_weak_indoor_positioning_signal_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_weak_indoor_positioning_signal_en;
                break;
            default:
                i = R.string.sdk_weak_indoor_positioning_signal;
                break;
        }
        return i;
    }

    /**
     * Picks the overpass warning id; pairs with the underground passage warning below.
     */
    public int getPedestrianOverpassWarningId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_about_to_pass_through_the_pedestrian_overpass_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_about_to_pass_through_the_pedestrian_overpass_en;
                break;
            default:
                i = R.string.sdk_about_to_pass_through_the_pedestrian_overpass;
                break;
        }
        return i;
    }

    /**
     * Picks the underground passage warning id by the same rule.
     */
    public int getUndergroundPassageWarningId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_about_to_pass_through_the_underground_passage_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_about_to_pass_through_the_underground_passage_en;
                break;
            default:
                i = R.string.sdk_about_to_pass_through_the_underground_passage;
                break;
        }
        return i;
    }

    /**
     * Picks the heading id for the common problems section; the numbered questions and their
     * content follow.
     */
    public int getArCommonProblemId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem;
                break;
        }
        return i;
    }

    /**
     * Picks problem 1 title id; each numbered problem has a title getter and a content getter, and
     * both must be called to show one full entry.
     */
    public int getArCommonProblem1Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_1_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_1_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem_1;
                break;
        }
        return i;
    }

    /**
     * Picks problem 1 content id; ENGLISH gives sdk_ar_common_problem_1_content_en.
     */
    public int getArCommonProblem1ContentId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_1_content_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_1_content_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem_1_content;
                break;
        }
        return i;
    }

    /**
     * Picks problem 2 title id in the same three-way way.
     */
    public int getArCommonProblem2Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_2_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_2_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem_2;
                break;
        }
        return i;
    }

    /**
     * Picks problem 2 content id, matching the title above.
     */
    public int getArCommonProblem2ContentId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_2_content_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_2_content_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem_2_content;
                break;
        }
        return i;
    }

    /**
     * Picks problem 3 title id.
     */
    public int getArCommonProblem3Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_3_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_3_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem_3;
                break;
        }
        return i;
    }

    /**
     * Picks problem 3 content id, the last of the three numbered problems.
     */
    public int getArCommonProblem3ContentId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_common_problem_3_content_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_common_problem_3_content_en;
                break;
            default:
                i = R.string.sdk_ar_common_problem_3_content;
                break;
        }
        return i;
    }

    /**
     * Returns a drawable id for the entry background, so the caller loads an image; traditional
     * Chinese gets wsdk_ar_entry_bg_new_cht.
     */
    public int getArEntryBackgroundId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_ar_entry_bg_new_cht;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_ar_entry_bg_new_en;
                break;
            default:
                i = R.drawable.wsdk_ar_entry_bg_new;
                break;
        }
        return i;
    }

    /**
     * Picks the follow-the-AR-route text id.
     */
    public int getFollowArRouteId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_follow_the_ar_route_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_follow_the_ar_route_en;
                break;
            default:
                i = R.string.sdk_ar_follow_the_ar_route;
                break;
        }
        return i;
    }

    /**
     * Picks content id for function 1; its title comes from getArFunctions1Id, whose resource
     * names use functions_ in the plural.
     */
    public int getArFunction1ContentId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_function_of_ar_1_content_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_function_of_ar_1_content_en;
                break;
            default:
                i = R.string.sdk_ar_function_of_ar_1_content;
                break;
        }
        return i;
    }

    /**
     * Picks content id for function 2; its title comes from getArFunctions2Id.
     */
    public int getArFunction2ContentId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_function_of_ar_2_content_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_function_of_ar_2_content_en;
                break;
            default:
                i = R.string.sdk_ar_function_of_ar_2_content;
                break;
        }
        return i;
    }

    /**
     * Function 3 has three content parts, each with its own getter here and in the next two
     * methods; its title comes from getArFunction3Id.
     */
    public int getArFunction3Content1Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_function_of_ar_3_content_1_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_function_of_ar_3_content_1_en;
                break;
            default:
                i = R.string.sdk_ar_function_of_ar_3_content_1;
                break;
        }
        return i;
    }

    /**
     * Picks the second content part of function 3.
     */
    public int getArFunction3Content2Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_function_of_ar_3_content_2_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_function_of_ar_3_content_2_en;
                break;
            default:
                i = R.string.sdk_ar_function_of_ar_3_content_2;
                break;
        }
        return i;
    }

    /**
     * Picks the third content part of function 3.
     */
    public int getArFunction3Content3Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_function_of_ar_3_content_3_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_function_of_ar_3_content_3_en;
                break;
            default:
                i = R.string.sdk_ar_function_of_ar_3_content_3;
                break;
        }
        return i;
    }

    /**
     * Picks the title id for function 1.
     */
    public int getArFunctions1Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_functions_of_ar_1_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_functions_of_ar_1_en;
                break;
            default:
                i = R.string.sdk_ar_functions_of_ar_1;
                break;
        }
        return i;
    }

    /**
     * Picks the title id for function 2.
     */
    public int getArFunctions2Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_functions_of_ar_2_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_functions_of_ar_2_en;
                break;
            default:
                i = R.string.sdk_ar_functions_of_ar_2;
                break;
        }
        return i;
    }

    /**
     * Picks the title id for function 3; unlike the first two titles its resources use the
     * singular function_ prefix.
     */
    public int getArFunction3Id() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_function_of_ar_3_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_function_of_ar_3_en;
                break;
            default:
                i = R.string.sdk_ar_function_of_ar_3;
                break;
        }
        return i;
    }

    /**
     * First of six guide images; each guide getter returns a drawable id chosen by the same
     * language rule unless noted.
     */
    public int get6DofGuide1ImageId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_6dof_guide1_cht;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_6dof_guide1_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_guide1;
                break;
        }
        return i;
    }

    /**
     * Traditional Chinese returns the unsuffixed wsdk_6dof_guide2, the same drawable as the
     * default branch; only ENGLISH gets a separate image.
     */
    public int get6DofGuide2ImageId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_6dof_guide2;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_6dof_guide2_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_guide2;
                break;
        }
        return i;
    }

    /**
     * Picks guide image 3; all three variants are distinct.
     */
    public int get6DofGuide3ImageId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_6dof_guide3_cht;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_6dof_guide3_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_guide3;
                break;
        }
        return i;
    }

    /**
     * Has no traditional Chinese case, so CHINESE_TRADITIONAL falls into the default and returns
     * wsdk_6dof_guide4, the same image as any other non-English language.
     */
    public int get6DofGuide4ImageId() {
        int i;
        switch (language) {
            case ENGLISH:
                i = R.drawable.wsdk_6dof_guide4_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_guide4;
                break;
        }
        return i;
    }

    /**
     * Picks guide image 5; traditional Chinese and English each get their own variant again.
     */
    public int get6DofGuide5ImageId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_6dof_guide5_cht;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_6dof_guide5_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_guide5;
                break;
        }
        return i;
    }

    /**
     * Picks guide image 6, the last of the guide series.
     */
    public int get6DofGuide6ImageId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.drawable.wsdk_6dof_guide6_cht;
                break;
            case ENGLISH:
                i = R.drawable.wsdk_6dof_guide6_en;
                break;
            default:
                i = R.drawable.wsdk_6dof_guide6;
                break;
        }
        return i;
    }

    /**
     * Picks the introduction text id for using AR pedestrian navigation.
     */
    public int getArIntroductionId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_introduction_to_using_ar_pedestrian_navigation_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_introduction_to_using_ar_pedestrian_navigation_en;
                break;
            default:
                i = R.string.sdk_ar_introduction_to_using_ar_pedestrian_navigation;
                break;
        }
        return i;
    }

    /**
     * Picks the lift-up-phone-to-experience prompt id; ENGLISH returns the _en variant and every
     * other language except traditional Chinese returns the base resource.
     */
    public int getLiftUpPhoneExperienceId() {
        int i;
        switch (language) {
            case CHINESE_TRADITIONAL:
                i = R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation_cht;
                break;
            case ENGLISH:
                i = R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation_en;
                break;
            default:
                i = R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation;
                break;
        }
        return i;
    }
}
