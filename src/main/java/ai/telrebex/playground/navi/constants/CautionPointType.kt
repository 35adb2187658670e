package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so each identifier, spelling included, is the exchanged value.
 * Renaming or correcting a name breaks decoding of existing data. Adding new constants is safe for
 * this side only.
 */
@Serializable
enum class CautionPointType {
    SPEED_BUMP,                        // 과속방지턱
    SCHOOL_ZONE,                       // 어린이보호구역
    ACCIDENT_PRONE_AREA,               // 사고다발지역
    RAILROAD_CROSSING,                 // 철길건널목
    FOG_AREA,                          // 안개다발지역
    FALLING_ROCK_AREA,                             // 낙석 다발 지역
    DOWNHILL_CAUTION_AREA,                 // 내리막 위험 지역
    WILDLIFE_CROSSING,                 // 야생 동물 교통사고 다발 지역
    NARROW_ROAD,                       // 폭이 좁아지는 지역
    HIGHWAY_CONSTRUCTION,                     // 고속국도 공사 지역
    TRAFFIC_INFO_COLLECTION,                        //교통정보 수집지역
    NO_PARKING_ZONE,                       // 주차금지구역
    TRAFFIC_LIGHT_VIOLATION_ENFORCEMENT,            // 신호위반 단속 구간
    BUS_LANE_VIOLATION_ENFORCEMENT,            // 버스전용차로 위반 단속 구간
    CUT_IN_VIOLATION_ENFORCEMENT,               // 끼어들기 위반 단속 구간
    BLOCK_INTERSECTION_ENFORCEMENT,        // 꼬리물기 위반 단속 구간
    LANE_CHANGE_CAMERA_ALERT,                     //차선변경단속 알림 구간
    SLIPPERY_ROAD_ALERT,                      //미끄러운 도로 알림 구간
    ROAD_DAMAGE_ALERT,                     //도로 파손 알림 구간
    WRONG_WAY_DRIVING_ALERT,                     // 역주행 알림 구간
    BUS_LANE_UNAVAILABLE_NOTICE,                    //버스전용차로 승용차 진입금지 안내 구간
    BUS_LANE_AVAILABLE_NOTICE,                     //버스전용차로 승합차 진입가능 안내 구간
    SIGN_MALFUNCION,                   //교통 현시장치 고장 구간
}
